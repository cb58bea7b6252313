package widgets

import android.view.View
import com.solviria.offscreen.focus.itemview.StepFocusSettingItemView

/**
 * A StepFocusSettingItemView's buttons: [kind] 0 the previous step, 1 the next one.
 */
class StepClickListener(private val view: StepFocusSettingItemView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) StepFocusSettingItemView.onPreviousClicked(view) else StepFocusSettingItemView.onNextClicked(view)
    }
}
