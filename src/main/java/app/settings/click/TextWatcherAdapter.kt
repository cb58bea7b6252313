package app.settings.click

import android.text.Editable
import android.text.TextWatcher
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity

/** A text field's changes, by [kind]: 1 the app limit editor's reminder text ([target] EditAppLimitActivity). */
class TextWatcherAdapter(val kind: Int, val target: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            1 -> (target as EditAppLimitActivity).getEditAppLimitPresenter().notifyText = s?.toString() ?: ""
        }
    }
}
