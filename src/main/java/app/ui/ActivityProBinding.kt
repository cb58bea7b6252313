/*
 * Binds the pro page. inflate inflates activity_pro without a parent and hands it to bind. bind
 * looks up the four views by id and keeps the root for getRoot.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R

/** The views of activity_pro: the pro page's title, message, close button and the space above them. */
class ActivityProBinding(
    private val rootView: View,
    val title: TextView,
    val msg: TextView,
    val close: View,
    val topSpace: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityProBinding = bind(inflater.inflate(R.layout.activity_pro, null, false))

        /**
         * Each parameter is non-null, so a layout lacking any of these ids makes construction
         * throw.
         */
        @JvmStatic
        fun bind(root: View): ActivityProBinding = ActivityProBinding(
            root,
            root.findViewById(R.id.pro_title),
            root.findViewById(R.id.pro_msg),
            root.findViewById(R.id.pro_close),
            root.findViewById(R.id.pro_top_space),
        )
    }
}
