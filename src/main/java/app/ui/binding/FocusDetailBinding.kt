package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.focus.itemview.TextDalreTroItemView

/**
 * The views of activity_focus_detail (FocusDetailActivity): the result (tagIcon, title, msg), the
 * rows of the session (tag, duration, end, start, mode, timer) and the OK and share buttons.
 */
class FocusDetailBinding private constructor(private val root: LinearLayout) : ViewBinding {

    override fun getRoot(): LinearLayout = root

    val tagIcon: TagIconView = root.findViewById(R.id.focus_detail_tag_icon)
    val title: TextView = root.findViewById(R.id.focus_detail_title)
    val msg: TextView = root.findViewById(R.id.focus_detail_msg)
    val tag: TextDalreTroItemView = root.findViewById(R.id.focus_detail_tag)
    val duration: TextDalreTroItemView = root.findViewById(R.id.focus_detail_duration)
    val end: TextDalreTroItemView = root.findViewById(R.id.focus_detail_end)
    val start: TextDalreTroItemView = root.findViewById(R.id.focus_detail_start)
    val mode: TextDalreTroItemView = root.findViewById(R.id.focus_detail_mode)
    val timer: TextDalreTroItemView = root.findViewById(R.id.focus_detail_timer)
    val okLayout: View = root.findViewById(R.id.focus_detail_ok_layout)
    val ok: ImageView = root.findViewById(R.id.focus_detail_ok)
    val shareLayout: View = root.findViewById(R.id.focus_detail_share_layout)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FocusDetailBinding =
            FocusDetailBinding(inflater.inflate(R.layout.activity_focus_detail, null, false) as LinearLayout)
    }
}
