package widgets

import android.view.View
import com.solviria.offscreen.focus.itemview.StepDalreTroItemView

/**
 * A StepDalreTroItemView's buttons: [kind] 0 the previous step, 1 the next one.
 */
class StepClickListener(private val view: StepDalreTroItemView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) StepDalreTroItemView.onPreviousClicked(view) else StepDalreTroItemView.onNextClicked(view)
    }
}
