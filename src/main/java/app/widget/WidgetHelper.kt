/*
 * Refreshes home-screen widgets when the daily database changes, at most once a minute tracked by
 * lastUpdateTime. Each accepted event reads today's Daily from the default Realm, saves it as JSON
 * in WidgetPreferences, then refreshes small and medium widgets. Each refresh broadcasts
 * ACTION_APPWIDGET_UPDATE with the widget ids and also updates every widget directly.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.device.AppUtils as SmallWidgetUpdater
import app.datamanager.UpdateDailyDBEvent
import app.log.AppUtils
import json.FocusingDataJson
import com.solviria.offscreen.widget.ScreenTimeMediumWidget
import com.solviria.offscreen.widget.ScreenTimeSmallWidget
import com.solviria.offscreen.widget.model.ScreenTimeWidgetData
import org.greenrobot.eventbus.Subscribe
import io.realm.Realm
import java.util.concurrent.TimeUnit

public class WidgetHelper(
    public val context : Context
) {
    /**
     * Starting at 0 lets the first event pass, since the current time minus 0 is far beyond one
     * minute.
     */
    public var lastUpdateTime : Long = 0L

    public fun updateWidgets(isSmall : Boolean) {
        val name = if (isSmall) {
            ComponentName(this.context, ScreenTimeSmallWidget::class.java)
        } else {
            ComponentName(this.context, ScreenTimeMediumWidget::class.java)
        }
        val intent = Intent().setComponent(name)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        // With no widgets of this kind the array is empty: the broadcast still goes out and the
        // loop below does nothing.
        val appWidgetIds = AppWidgetManager.getInstance(this.context).getAppWidgetIds(name)
        intent.putExtra("appWidgetIds", appWidgetIds)
        this.context.sendBroadcast(intent)
        val manager = AppWidgetManager.getInstance(this.context)
        if (manager != null) {
            for (widgetId in appWidgetIds) {
                if (isSmall) {
                    SmallWidgetUpdater.updateScreenTimeWidget(this.context, manager, widgetId)
                } else {
                    MediumWidgetUpdater.updateMediumWidget(this.context, manager, widgetId)
                }
            }
        }
        val size = if (isSmall) "small" else "medium"
        AppUtils.showMessage("WidgetHelper", StringBuilder("update ").append(size).append(" widgets: ").append(appWidgetIds).toString())
        return
    }

    /**
     * Being sticky, the latest posted event is also delivered when this object registers.
     */
    @Subscribe(sticky = true)
    public fun onUpdateDailyDBEvent(event : UpdateDailyDBEvent) {
        AppUtils.showMessage("WidgetHelper", "onUpdateDailyDBEvent")
        val lastUpdate = this.lastUpdateTime
        val currentTimeMillis = System.currentTimeMillis()
        // Events inside the window are dropped, not deferred: last update at 10,000 ms and an
        // event at 50,000 ms gives 40,000 < 60,000, so it returns.
        if (currentTimeMillis - lastUpdate < TimeUnit.MINUTES.toMillis(1)) {
            return
        }
        // The time is recorded before the query, so a query that throws or finds nothing still
        // uses up the minute.
        this.lastUpdateTime = currentTimeMillis
        val task = TodayDailyQuery
        var realm : Realm? = null
        val daily = try {
            realm = Realm.getDefaultInstance()
            task(realm)
        } finally {
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
        if (daily == null) {
            return
        }
        val preferences = WidgetPreferences.instance
        val data = ScreenTimeWidgetData.createFromDaily(daily)
        val stringValue = data?.progressDataItem1?.value?.stringValue
        AppUtils.showMessage("WidgetSPManager", StringBuilder("set screentime: ").append(stringValue).append('.').toString())
        // A null conversion is stored as an empty string, which later reaches
        // ScreenTimeWidgetData.createFromJson on load.
        preferences.prefs.edit().putString("screenTimeWidgetData", if (data == null) "" else FocusingDataJson.toJson(data)).apply()
        updateWidgets(true)
        updateWidgets(false)
    }
}
