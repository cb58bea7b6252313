package com.solviria.offscreen.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.widget.MediumWidgetUpdater

/**
 * The medium home-screen widget: today's screen time and pickups against their goals, and checking
 * every, best detox and continuous use, as last stored in the widget_config prefs.
 */
class ScreenTimeMediumWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            MediumWidgetUpdater.updateMediumWidget(context, appWidgetManager, appWidgetId)
        }
    }
}
