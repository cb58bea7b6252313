package com.solviria.offscreen.base.page.ui

import androidx.fragment.app.Fragment
import com.solviria.offscreen.base.page.PageId

/**
 * A page shown as a fragment, such as a tab of the main screen.
 */
abstract class PageFragment : Fragment() {
    abstract fun getPageId(): PageId
}
