package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R

/**
 * The views of several small layouts, a root and a few views, told apart by [kind]:
 * [APP_LIST] activity_app_statistic_list (childView = rv, the list); [WEB_PAGE] the web view page
 * (child, its CustomWebView); [SWITCH_ROW] a focus setting switch row (switchView);
 * [POMODORO_TIME] a pomodoro time bar (horizontal, vertical); [HOME_SHARE] the home card shared
 * (screen time binding, appName, date, event layout); [FOCUS_SHARE] the statistic card shared
 * (appName, item view, tips); [REPORT_BOTTOM] report_item_view_bottom (appName,
 * reportItemViewBottomQrCode; inflate); [STATE] a holder of one object (presenter, packageState).
 */
class ActivityAppStatisticListBinding private constructor(
    val kind: Int,
    private val root: View?,
    private val views: Array<out Any?>
) : ViewBinding {

    /** [APP_LIST], [WEB_PAGE], [SWITCH_ROW]: the root and its one view. */
    constructor(kind: Int, root: View, child: View) : this(kind, root, arrayOf<Any?>(child))

    /** [POMODORO_TIME]. */
    constructor(root: View, horizontal: View, vertical: View, kind: Int) : this(kind, root, arrayOf<Any?>(horizontal, vertical))

    /** [HOME_SHARE]: the screen time card's binding, the app name, the date and the event layout. */
    constructor(root: View, screenTimeBinding: Any, appName: ImageView, date: View, eventLayout: View) :
        this(HOME_SHARE, root, arrayOf<Any?>(screenTimeBinding, appName, date, eventLayout))

    /** [FOCUS_SHARE]: the app name, the statistic card and the tips. */
    constructor(root: View, appName: ImageView, itemView: View, tips: View) :
        this(FOCUS_SHARE, root, arrayOf<Any?>(appName, itemView, tips))

    /** [STATE]: holds [state]. */
    constructor(state: Any?) : this(STATE, null, arrayOf(state))

    override fun getRoot(): View = root!!

    /** The kind's item [index] (a view, or a binding). */
    fun item(index: Int): Any? = views[index]

    // APP_LIST, WEB_PAGE, SWITCH_ROW
    val child: View get() = views[0] as View
    val childView: View get() = child
    val rv: RecyclerView get() = child as RecyclerView
    val switchView: View get() = child

    // POMODORO_TIME
    val horizontal: View get() = views[0] as View
    val vertical: View get() = views[1] as View

    // HOME_SHARE, FOCUS_SHARE, REPORT_BOTTOM
    val appName: ImageView get() = views[if (kind == HOME_SHARE) 1 else 0] as ImageView
    val screenTimeBinding: Any? get() = views[0]
    val homeForShareViewDate: View get() = views[2] as View
    val homeForShareViewEventLayoutView: View get() = views[3] as View
    val focusStatisticShareViewItemViewView: View get() = views[1] as View
    val focusStatisticShareViewTips: View get() = views[2] as View
    val reportItemViewBottomQrCode: ImageView get() = views[1] as ImageView

    // STATE
    val presenter: Any? get() = views[0]
    val packageState: Any? get() = views[0]

    companion object {
        const val APP_LIST = 10
        const val WEB_PAGE = 12
        const val SWITCH_ROW = 13
        const val POMODORO_TIME = 16
        const val HOME_SHARE = 30
        const val FOCUS_SHARE = 31
        const val REPORT_BOTTOM = 32
        const val STATE = 33

        /** report_item_view_bottom: the app's name and the QR code of its share link. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAppStatisticListBinding {
            val root = inflater.inflate(R.layout.report_item_view_bottom, parent, false)
            if (attachToParent) parent?.addView(root)
            fun find(id: Int): View = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ActivityAppStatisticListBinding(
                REPORT_BOTTOM, root,
                arrayOf<Any?>(find(R.id.report_item_view_bottom_app_name), find(R.id.report_item_view_bottom_qr_code))
            )
        }
    }
}
