package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.itemview.TextDalreTroItemView

/**
 * The views of several layouts, told apart by [kind]: [ADD_FOCUS] activity_add_focus
 * (AddFocusActivity); [COUNTDOWN] choose_timer_count_down (CountdownChooseTimeView); 4
 * activity_focus_cover_notify (FocusCoverNotifyView). Other names: c3., app.binding.,
 * focus.ActivityAddFocusBinding.
 */
class ActivityAddFocusBinding private constructor(
    val kind: Int,
    private val root: View,
    private val views: Array<out View?>
) : ViewBinding {

    /** COUNTDOWN: the countdown chooser's views. */
    constructor(root: View, centerMask: View, duration: View, hour: View, minute: View, progress: View, timeLayout: View) :
        this(COUNTDOWN, root, arrayOf(centerMask, duration, hour, minute, progress, timeLayout))

    /** The cover's notice (kind 4): its two buttons, icon, message and title, any of them missing. */
    constructor(root: LinearLayout, btn1: View?, btn2: View?, icon: View?, msg: View?, title: View?, kind: Int) :
        this(kind, root, arrayOf(btn1, btn2, icon, msg, title))

    override fun getRoot(): View = root

    // ADD_FOCUS: tagView, startTimeView, endTimeView, durationView, titleBar
    val tagView: TextDalreTroItemView get() = views[0] as TextDalreTroItemView
    val startTimeView: TextDalreTroItemView get() = views[1] as TextDalreTroItemView
    val endTimeView: TextDalreTroItemView get() = views[2] as TextDalreTroItemView
    val durationView: TextDalreTroItemView get() = views[3] as TextDalreTroItemView

    // COUNTDOWN: centerMask, duration, hour, minute, progress, timeLayout
    val centerMask: View get() = views[0]!!
    val duration: View get() = views[1]!!
    val hour: View get() = views[2]!!
    val minute: View get() = views[3]!!
    val progress: View get() = views[4]!!
    val timeLayout: View get() = views[5]!!

    // kind 4: btn1, btn2, icon, msg, title
    val btn1: View? get() = views[0]
    val btn2: View? get() = views[1]
    val icon: View? get() = views[2]
    val msg: View? get() = views[3]
    val title: View? get() = views[4]

    companion object {
        const val ADD_FOCUS = 0
        const val COUNTDOWN = 1

        /** activity_add_focus (AddFocusActivity). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAddFocusBinding {
            val root = inflater.inflate(R.layout.activity_add_focus, null, false)
            return ActivityAddFocusBinding(
                ADD_FOCUS, root, arrayOf(
                    root.findViewById(R.id.add_focus_tag),
                    root.findViewById(R.id.add_focus_start),
                    root.findViewById(R.id.add_focus_end),
                    root.findViewById(R.id.add_focus_duration),
                    root.findViewById(R.id.add_focus_title_bar),
                )
            )
        }
    }
}
