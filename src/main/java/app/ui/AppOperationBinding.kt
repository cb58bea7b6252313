package app.ui

import android.view.View
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R

/**
 * The views of several layouts, a root and four views whose places keep their role in each
 * (footer, content, header, title), told apart by [kind]:
 * 3 the app list page (activity_app_operaion: bottom tips, list, big title, title bar);
 * 6 a row of that list (app_operation_item_view: separator, limit or remove text, icon, label);
 * [SCREEN_TIME] the home screen-time ring (home_screen_time_item_view, through [bind]: goal text,
 * ring, icon, title; timeText below the title).
 */
class AppOperationBinding private constructor(
    private val extra: View?,
    private val rootView: View,
    val footer: View,
    val content: View,
    val header: View,
    val title: View,
    val kind: Int,
) : ViewBinding {

    constructor(root: View, footer: View, content: View, header: View, title: View, kind: Int) :
        this(null, root, footer, content, header, title, kind)

    override fun getRoot(): View = rootView

    val _root: View get() = rootView

    // 3: the app list page
    val recyclerView: View get() = content
    val titleBar: View get() = title

    // SCREEN_TIME: the home ring
    val mainView: View get() = content
    val progressView: View get() = content
    val gestureRecognizer: View get() = content
    val iconView: View get() = header
    val titleView: View get() = title
    val goalText: View get() = footer
    val timeText: View get() = extra!!

    companion object {
        const val SCREEN_TIME = 7

        /** The home screen-time ring (home_screen_time_item_view) rooted at [root]. */
        @JvmStatic
        fun bind(root: View): AppOperationBinding {
            val ids = intArrayOf(
                R.id.home_screen_time_item_view_goal, R.id.home_screen_time_item_view_progress,
                R.id.home_screen_time_item_view_icon, R.id.home_screen_time_item_view_title,
                R.id.home_screen_time_item_view_time
            )
            val views = ids.map {
                root.findViewById<View>(it)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(it))
            }
            return AppOperationBinding(views[4], root, views[0], views[1], views[2], views[3], SCREEN_TIME)
        }
    }
}
