package app.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.focus.itemview.SwitchDalreTroItemView
import com.solviria.offscreen.focus.itemview.TextDalreTroItemView

/**
 * The rows of fragment_focus_general_setting (FocusGeneralSettingFragment): focus mode, the flip
 * clock's content (pageClockType) and seconds, pause count and duration, white noise. Other
 * names: databinding., chart.TagChartBinding.
 */
class TagChartBinding(
    private val root: LinearLayout,
    val focusMode: TextDalreTroItemView,
    val pageClockType: TextDalreTroItemView,
    val pageClockShowSeconds: SwitchDalreTroItemView,
    val pauseCount: TextDalreTroItemView,
    val pauseDuration: TextDalreTroItemView,
    val whiteNoise: TextDalreTroItemView,
) : ViewBinding {
    override fun getRoot(): View = root
}
