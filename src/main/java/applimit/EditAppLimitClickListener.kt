package applimit

import android.view.View
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity

/**
 * The app limit editor's taps, by [kind]: 0 the app row (a new limit: choose its app), 1 the limit
 * row, 2 pause or resume, 3 delete, 4 the title bar's save button.
 */
class EditAppLimitClickListener(val activity: EditAppLimitActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val presenter = activity.getEditAppLimitPresenter()
        when (kind) {
            0 -> presenter.chooseApp()
            1 -> presenter.chooseLimit()
            2 -> presenter.pauseOrResume()
            3 -> presenter.delete()
            4 -> presenter.save()
        }
    }
}
