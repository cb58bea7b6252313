package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.solviria.offscreen.R
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.widget.ScreenTimeMediumWidget
import widget.WidgetViewConfig

/** Draws the medium screen time widget (for WidgetHelper). */
object MediumWidgetUpdater {
    /**
     * Draws the medium widget [appWidgetId] from the stored widget data (none stored: it keeps what
     * it shows); a tap on it opens the app, a tap on refresh redraws it.
     */
    @JvmStatic
    fun updateMediumWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val data = WidgetPreferences.loadWidgetData() ?: return
        val views = RemoteViews(context.packageName, R.layout.screen_time_medium_widget)
        data.progressDataItem1.bind(views, WidgetViewConfig(22))
        data.progressDataItem2.bind(views, WidgetViewConfig(23))
        data.dataItem1.bind(views, WidgetViewConfig(24))
        data.dataItem2.bind(views, WidgetViewConfig(25))
        data.dataItem3.bind(views, WidgetViewConfig(26))
        val refresh = Intent(context, ScreenTimeMediumWidget::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        views.setOnClickPendingIntent(
            R.id.refresh_button,
            PendingIntent.getBroadcast(context, appWidgetId, refresh, PendingIntent.FLAG_IMMUTABLE)
        )
        views.setOnClickPendingIntent(
            R.id.widget_container,
            PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        )
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
