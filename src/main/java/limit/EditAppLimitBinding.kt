package limit

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.setting.view.SelectSettingItemView
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView

/**
 * The views of several layouts, a root and the views in the order each builder passes them, told
 * apart by [kind]:
 * 1 the app limit editor (activity_edit_app_limit: app row, app icon, big title, bottom buttons,
 * delete, resume or pause, its text, limit row, notify app, notify text, title bar);
 * 2 the night-owl reminder page (activity_night_owl_reminder: notify type row, custom notify
 * layout, its title, every pickup, gap layout, gap title, reminder time, switch, the 10 min, 1 h
 * and 30 min gaps);
 * [HOME_TIME_LINE] the home page's timeline card (home_time_line_view, through [bind]);
 * [SCREEN_TIME_CHALLENGE] the screen time challenge page (activity_screen_time_challenge, through
 * [inflate]).
 */
class EditAppLimitBinding private constructor(
    private val rootView: View,
    private val views: Array<out View>,
    val kind: Int,
) : ViewBinding {

    constructor(
        root: View, v1: View, v2: View, v3: View, v4: View, v5: View, v6: View,
        v7: View, v8: View, v9: View, v10: View, v11: View, kind: Int,
    ) : this(root, arrayOf(v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11), kind)

    override fun getRoot(): View = rootView

    // 1: the app limit editor
    val app: View get() = views[0]
    val appIcon: View get() = views[1]
    val bigTitle: View get() = views[2]
    val bottomBtnLayout: View get() = views[3]
    val delete: View get() = views[4]
    val resumeOrPause: View get() = views[5]
    val resumeOrPauseText: View get() = views[6]
    val limit: View get() = views[7]
    val notifyApp: View get() = views[8]
    val notifyContent: View get() = views[9]
    val titleBar: View get() = views[10]

    // 2: the night-owl reminder page
    val notifyType: View get() = views[0]
    val customNotifyLayout: View get() = views[1]
    val customNotifyTitle: View get() = views[2]
    val everyPickup: View get() = views[3]
    val gapLayout: View get() = views[4]
    val gapTitle: View get() = views[5]
    val reminderTime: View get() = views[6]
    val switchNotify: View get() = views[7]
    val timeGap10m: View get() = views[8]
    val timeGap1h: View get() = views[9]
    val timeGap30m: View get() = views[10]

    // HOME_TIME_LINE: the home timeline card
    val clickLayout: View get() = rootView
    val dayView: View get() = views[0]
    val dayLayout: View get() = views[1]
    val rangeLayout: View get() = views[2]
    val firstContainer: View get() = views[1]
    val secondContainer: View get() = views[2]
    val quoteView: View get() = views[3]
    val firstTagIcon: View get() = views[4]
    val firstTitle: View get() = views[5]
    val firstMsg: View get() = views[6]
    val secondTagIcon: View get() = views[7]
    val secondTitle: View get() = views[8]
    val secondMsg: View get() = views[9]

    // SCREEN_TIME_CHALLENGE: the screen time challenge page
    val screenTimeChallengeLimit: TextSettingItemView get() = views[0] as TextSettingItemView
    val screenTimeChallengeExcludeFocusTime: SwitchSettingItemView get() = views[1] as SwitchSettingItemView
    val screenTimeChallengeSwitch: SwitchSettingItemView get() = views[2] as SwitchSettingItemView
    val screenTimeChallengeGapTitle: View get() = views[3]
    val screenTimeChallengeGapLayout: View get() = views[4]
    val screenTimeChallengeTime15m: SelectSettingItemView get() = views[5] as SelectSettingItemView
    val screenTimeChallengeTime30m: SelectSettingItemView get() = views[6] as SelectSettingItemView
    val screenTimeChallengeTime1h: SelectSettingItemView get() = views[7] as SelectSettingItemView
    val screenTimeChallengeTimeResumeOrPause: View get() = views[8]
    val screenTimeChallengeTimeResumeOrPauseText: CustomTextView get() = views[9] as CustomTextView
    val screenTimeChallengeTips: CustomTextView get() = views[10] as CustomTextView

    companion object {
        const val HOME_TIME_LINE = 3
        const val SCREEN_TIME_CHALLENGE = 4

        /** The screen time challenge page (activity_screen_time_challenge). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EditAppLimitBinding {
            val root = inflater.inflate(R.layout.activity_screen_time_challenge, null, false)
            val ids = intArrayOf(
                R.id.screen_time_challenge_limit, R.id.screen_time_challenge_exclude_focus_time,
                R.id.screen_time_challenge_switch, R.id.screen_time_challenge_gap_title,
                R.id.screen_time_challenge_gap_layout, R.id.screen_time_challenge_time_15m,
                R.id.screen_time_challenge_time_30m, R.id.screen_time_challenge_time_1h,
                R.id.screen_time_challenge_time_resume_or_pause, R.id.screen_time_challenge_time_resume_or_pause_text,
                R.id.screen_time_challenge_tips
            )
            val views = ids.map {
                root.findViewById<View>(it)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(it))
            }
            return EditAppLimitBinding(root, views.toTypedArray(), SCREEN_TIME_CHALLENGE)
        }

        /** The home timeline card (home_time_line_view) rooted at [root]. */
        @JvmStatic
        fun bind(root: View): EditAppLimitBinding {
            val ids = intArrayOf(
                R.id.home_time_line_view_title, R.id.home_time_line_view_first, R.id.home_time_line_view_second,
                R.id.home_time_line_view_quote, R.id.home_time_line_view_first_tag_icon,
                R.id.home_time_line_view_first_title, R.id.home_time_line_view_first_msg,
                R.id.home_time_line_view_second_tag_icon, R.id.home_time_line_view_second_title,
                R.id.home_time_line_view_second_msg
            )
            val views = ids.map {
                root.findViewById<View>(it)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(it))
            }
            return EditAppLimitBinding(root, views.toTypedArray(), HOME_TIME_LINE)
        }
    }
}
