package settings

import android.widget.CompoundButton
import app.datamanager.FocusConfig

/**
 * A focus settings switch: kind 4 stores whether the flip clock shows seconds
 * (FocusConfig "flipClockShowSeconds").
 */
class FocusSwitchListener(val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            4 -> FocusConfig.DEFAULT.preferences.edit().putBoolean("flipClockShowSeconds", isChecked).apply()
        }
    }
}
