/*
 * Wraps the "widget_config" preferences opened from PageStack's application context and reads back
 * the stored screen-time widget data. The companion exposes the instance held by
 * WidgetPreferencesHolder and a shortcut to its loader.
 */
package app.widget

import android.content.SharedPreferences
import app.lifecycle.PageStack
import app.log.AppUtils
import com.solviria.offscreen.widget.model.ScreenTimeWidgetData

public class WidgetPreferences {
    public val prefs : SharedPreferences

    init {
        // Mode 0 is Context.MODE_PRIVATE.
        val sharedPreferences = PageStack.instance.applicationContext.getSharedPreferences("widget_config", 0)
        this.prefs = sharedPreferences
    }

    public fun loadWidgetData() : ScreenTimeWidgetData? {
        // A missing key yields an empty string, the same value written when no widget data could
        // be built.
        val data = ScreenTimeWidgetData.createFromJson(this.prefs.getString("screenTimeWidgetData", ""))
        val stringValue = data?.progressDataItem1?.value?.stringValue
        AppUtils.showMessage("WidgetSPManager", StringBuilder("get screentime: ").append(stringValue).toString())
        return data
    }

    public companion object {
        @JvmField
        public val instance : WidgetPreferences = WidgetPreferencesHolder.instance

        public fun loadWidgetData() : ScreenTimeWidgetData? = instance.loadWidgetData()
    }
}
