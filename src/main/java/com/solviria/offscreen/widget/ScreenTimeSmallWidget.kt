package com.solviria.offscreen.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.device.AppUtils

/**
 * The small home-screen widget: today's screen time against the daily goal, as last stored in the
 * widget_config prefs.
 */
class ScreenTimeSmallWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            AppUtils.updateScreenTimeWidget(context, appWidgetManager, appWidgetId)
        }
    }
}
