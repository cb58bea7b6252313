/*
 * Turns one day's screen-time statistics into the content of a home-screen widget and writes it
 * into RemoteViews. createFromDaily reads a Daily record and the goals from AppSettings, and wraps
 * each number in a Value whose type decides both its text and whether a progress fraction is
 * computed. createFromJson rebuilds the same structure from a JSON string. Two ProgressDataItem
 * entries show a progress bar against a goal, and three DataItem entries show only an icon, a
 * title and text. Each bind call writes into view ids supplied by a ViewConfig, so the caller
 * chooses the layout.
 */
package com.solviria.offscreen.widget.model

import app.util.DateTimeUtils
import json.FocusingDataJson as Json
import app.lifecycle.StringResources
import com.google.gson.reflect.TypeToken
import com.solviria.offscreen.data.db.module.Daily
import android.widget.RemoteViews
import util.CollectionUtils
import app.settings.AppSettings
import res.DrawableIds
import res.StringIds
import java.util.Date

// 定义专用的数据结构
class ScreenTimeWidgetData(
    val progressDataItem1: ProgressDataItem,
    val progressDataItem2: ProgressDataItem,
    val dataItem1: DataItem,
    val dataItem2: DataItem,
    val dataItem3: DataItem,
) {

    /**
     * Pairs a raw long with a Type; maxValue is private and defaults to 0, which makes progress 0.
     */
    class Value(
        val type: Type,
        val value: Long,
        private val maxValue: Long = 0L
    ){

        enum class Type {
            TIME_INTERVAL,
            DATE_TIME,
            INTERGER,
        }

        /**
         * Fraction of value over maxValue, with no clamping: 90 minutes against a 60-minute goal
         * gives 1.5. DATE_TIME always gives 0, and a zero maxValue returns 0 rather than a NaN or
         * infinite float.
         */
        val progress : Float
            get() {
                return when(type){
                    Type.DATE_TIME -> 0f
                    else -> {
                        if (this.maxValue == 0L) 0f else value.toFloat() / this.maxValue
                    }
                }
            }
        /**
         * The text depends only on type, so the same value reads differently under each Type.
         */
        val stringValue: String
            get(){
                return when(type){
                    Type.TIME_INTERVAL -> DateTimeUtils.formatDuration(value)
                    Type.DATE_TIME -> {
                        // value 为相对当天零点的偏移量
                        if (value == 0L) "" else DateTimeUtils.formatTime(Date(DateTimeUtils.startOfDay(Date()).time + value))
                    }
                    // The long is narrowed to Int before formatting, and the result is lowercased.
                    Type.INTERGER -> CollectionUtils.getTimesStr(value.toInt()).lowercase()
                }
            }
    }

    @Suppress("DEPRECATION")
    class ProgressDataItem(
        val drawableId: Int,
        val title: String,
        val value: Value,
    ){
        /**
         * 定义带进度条的组件的配置。
         */
        interface ViewConfig {
            val imageViewId: Int
            val titleTextViewId: Int
            val valueTextViewId: Int
            val progressBarId: Int
        }

        fun bind(views: RemoteViews, config: ViewConfig) {
            views.setImageViewResource(config.imageViewId, drawableId)

            // Scales the fraction to the bar's 0..100 range and truncates it, so 0.456 becomes 45.
            val progress = (this.value.progress * 100).toInt()
            // false keeps the bar determinate so the given progress is shown.
            views.setProgressBar(config.progressBarId, 100, progress, false)

            views.setTextViewText(config.titleTextViewId, title)
            views.setTextViewText(config.valueTextViewId, this.value.stringValue)
        }
    }

    class DataItem (
        val drawableId: Int,
        val title: String,
        val value: Value,
    ){
        interface ViewConfig {
            val imageViewId: Int
            val titleTextViewId: Int
            val valueTextViewId: Int
        }

        /**
         * Sets no progress bar, so a maxValue on this item's Value has no effect.
         */
        fun bind(views: RemoteViews, config: ViewConfig) {
            views.setImageViewResource(config.imageViewId, drawableId)
            views.setTextViewText(config.titleTextViewId, title)
            views.setTextViewText(config.valueTextViewId, value.stringValue)
        }
    }

    companion object {
        /**
         * 从数据库中的每日数据创建一个 ScreenTimeWidgetData 对象。
         *
         * @param daily 每日数据
         * @return 构建好的 ScreenTimeWidgetData 实例
         */
        fun createFromDaily(daily: Daily): ScreenTimeWidgetData {
            // Goals are read once here and passed as maxValue, so the bars reflect the settings at
            // build time.
            val appSettings = AppSettings.instance

            // Screen time compares pickupDuration against the screen-time goal.
            val dataItem1 = ProgressDataItem(
                DrawableIds.home_screen_time_icon,
                StringResources.getString(StringIds.screen_time),
                Value(
                    Value.Type.TIME_INTERVAL,
                    daily.pickupDuration,
                    appSettings.getScreenTimeGoal(),
                )
            )

            // The pickup count is widened to Long to fit Value and is measured against the pickups
            // goal.
            val dataItem2 = ProgressDataItem(
                DrawableIds.home_event_pickup_times,
                StringResources.getString(StringIds.home_event_pickups),
                Value(
                    Value.Type.INTERGER,
                    daily.pickupTimes.toLong(),
                    appSettings.getPickupsGoal(),
                )
            )


            // The three DataItems get no maxValue, so only their formatted text is used.
            return ScreenTimeWidgetData(
                dataItem1,
                dataItem2,
                DataItem(
                    DrawableIds.home_event_check_every,
                    StringResources.getString(StringIds.home_event_checking_every),
                    Value(
                        Value.Type.TIME_INTERVAL,
                        daily.checkingEvery.toLong(),
                    )
                ),
                DataItem(
                    DrawableIds.home_event_best_detox,
                    StringResources.getString(StringIds.home_event_best_detox),
                    Value(
                        Value.Type.TIME_INTERVAL,
                        daily.bestDetox,
                    )
                ),
                DataItem(
                    DrawableIds.home_event_unstop_use,
                    StringResources.getString(StringIds.home_event_continuous_use),
                    Value(
                        Value.Type.TIME_INTERVAL,
                        daily.maxContinuousUse,
                    )
                ),
            )
        }

        /**
         * 从 JSON 字符串反序列化创建 ScreenTimeWidgetData 对象。
         * @param json 序列化后的 JSON 字符串
         * @return 对应的 ScreenTimeWidgetData 实例
         */
        fun createFromJson(json: String?): ScreenTimeWidgetData? {
            // An anonymous TypeToken subclass carries the full ScreenTimeWidgetData type to the
            // Json helper. Both the input and the result are nullable.
            return Json.fromJson(json, object : TypeToken<ScreenTimeWidgetData>() {}.type)
        }
    }
}
