package com.solviria.offscreen.base.page.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solviria.offscreen.base.page.PageId

/**
 * A page shown as a fragment, such as a tab of the main screen.
 */
abstract class PageFragment : Fragment() {
    abstract fun getPageId(): PageId

    /** The page's view; the pages here build it without the saved state. */
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = onCreateView(inflater, container)
}
