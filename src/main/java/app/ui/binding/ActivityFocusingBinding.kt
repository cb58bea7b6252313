/*
 * Binds activity_focusing, whose root must be a LinearLayout because inflate casts it to one.
 * Every property is looked up once, when the binding is built, so the same view objects serve for
 * the binding's whole life. Because each property is declared non-null, a missing id throws at
 * construction. The views group into the title bar, the timer area, the play controls (mode, white
 * noise, pause, white list, flip clock), and the pause panel (resume time, resume, stop).
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.focusing.WhiteNoisePlayingView
import com.solviria.offscreen.focus.itemview.FocusStopButton

/**
 * The views of activity_focusing (FocusingActivity).
 */
class ActivityFocusingBinding private constructor(private val root: LinearLayout) : ViewBinding {

    /**
     * Returns LinearLayout, narrowing ViewBinding's View return type to the root's actual class.
     */
    override fun getRoot(): LinearLayout = root

    /**
     * Property initializers run after the constructor has stored root, so the lookups can use it.
     */
    val focusingTitleBar: View = root.findViewById(R.id.focusing_title_bar)
    val focusingTitleBarCancel: View = root.findViewById(R.id.focusing_title_bar_cancel)
    val focusingTitleBarTag: TextView = root.findViewById(R.id.focusing_title_bar_tag)
    val focusingTitleBarSetting: View = root.findViewById(R.id.focusing_title_bar_setting)
    val focusingTimerLayout: ViewGroup = root.findViewById(R.id.focusing_timer_layout)
    val focusingPlayLayout: View = root.findViewById(R.id.focusing_play_layout)
    val focusingMode: ImageView = root.findViewById(R.id.focusing_mode)
    val focusingWhiteNoise: View = root.findViewById(R.id.focusing_white_noise)
    /**
     * findViewById's type parameter is inferred from the declared type. A view of another class at
     * this id fails when the binding is built.
     */
    val focusingWhiteNoisePlaying: WhiteNoisePlayingView = root.findViewById(R.id.focusing_white_noise_playing)
    val focusingPause: View = root.findViewById(R.id.focusing_pause)
    /**
     * Text view for the pause count, paired with the pause button above.
     */
    val focusingPauseCount: TextView = root.findViewById(R.id.focusing_pause_count)
    val focusingWhiteList: View = root.findViewById(R.id.focusing_white_list)
    val focusingFlipClock: View = root.findViewById(R.id.focusing_flip_clock)
    val focusingPauseLayout: View = root.findViewById(R.id.focusing_pause_layout)
    /**
     * The tips and time texts shown beside the resume button.
     */
    val focusingResumeTimeTips: TextView = root.findViewById(R.id.focusing_resume_time_tips)
    val focusingResumeTime: TextView = root.findViewById(R.id.focusing_resume_time)
    val focusingResume: View = root.findViewById(R.id.focusing_resume)
    val focusingPauseStop: View = root.findViewById(R.id.focusing_pause_stop)
    val focusingStopTips: TextView = root.findViewById(R.id.focusing_stop_tips)
    /**
     * The stop button on the main panel.
     */
    val focusingStop: FocusStopButton = root.findViewById(R.id.focusing_stop)

    companion object {
        // Inflated with no parent, so the root tag's layout parameters are not applied until the
        // view is attached.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFocusingBinding =
            ActivityFocusingBinding(inflater.inflate(R.layout.activity_focusing, null, false) as LinearLayout)
    }
}
