/*
 * Opens the pro page from any activity through the page table's intent lookup.
 */
package app.navigation

import android.app.Activity
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable

/** Opens the pro page (8). Other name: app.nav.ProNavigator. */
object ProNavigator {
    const val PRO_PAGE = 8

    @JvmStatic
    fun open(activity: Activity) {
        // A null intent silently opens nothing.
        PageTable.intentFor(activity, PageId(PRO_PAGE))?.let { activity.startActivity(it) }
    }
}
