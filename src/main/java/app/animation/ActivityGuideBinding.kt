package app.animation

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.view.CustomTextView
import me.relex.circleindicator.CircleIndicator

/**
 * The views of several small layouts, told apart by [kind]:
 * [GUIDE] activity_guide (inflate); 20 the continuous-use page (limit, switchNotify = item, tips);
 * 24 a focus step row (nextView, preView, stepText); 26 a timeline operation row (dividerView,
 * tagIconView, titleView); [FOCUS_NOTIFY] the focus notice bar (focusNotifyBtn, focusNotifyClose,
 * focusNotifyLayout, focusNotifyMsg, focusNotifyTitle).
 */
class ActivityGuideBinding(val kind: Int, private val rootView: View, private vararg val views: View) : ViewBinding {

    /** The focus notice bar: its root, button, close, card, message and title. */
    constructor(root: View, btn: View, close: View, layout: View, msg: View, title: View) :
        this(FOCUS_NOTIFY, root, btn, close, layout, msg, title)

    override fun getRoot(): View = rootView

    // activity_guide
    val guideBottomTips: CustomTextView get() = views[0] as CustomTextView
    val guideViewPager: ViewPager get() = views[1] as ViewPager
    val guideIndicator: CircleIndicator get() = views[2] as CircleIndicator
    val viewPager: Any get() = guideViewPager

    // 20: the continuous-use page
    val limit: View get() = views[0]
    val switchNotify: View get() = views[1]
    val item: View get() = switchNotify
    val tips: View get() = views[2]

    // 24: a focus step row
    val nextView: View get() = views[0]
    val preView: View get() = views[1]
    val stepText: View get() = views[2]

    // 26: a timeline operation row
    val dividerView: View get() = views[0]
    val tagIconView: TagIconView get() = views[1] as TagIconView
    val titleView: CustomTextView get() = views[2] as CustomTextView

    // the focus notice bar
    val focusNotifyBtn: View get() = views[0]
    val focusNotifyClose: View get() = views[1]
    val focusNotifyLayout: View get() = views[2]
    val focusNotifyMsg: View get() = views[3]
    val focusNotifyTitle: View get() = views[4]

    companion object {
        const val GUIDE = 0
        const val FOCUS_NOTIFY = 1

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityGuideBinding {
            val root = inflater.inflate(R.layout.activity_guide, null, false)
            return ActivityGuideBinding(
                GUIDE, root,
                root.findViewById(R.id.guide_bottom_tips),
                root.findViewById(R.id.guide_view_pager),
                root.findViewById(R.id.guide_indicator)
            )
        }
    }
}
