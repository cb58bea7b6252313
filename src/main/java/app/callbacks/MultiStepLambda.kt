/*
 * Packs six unrelated callbacks into one Function1, and kind picks the branch: kinds 0 to 4 each
 * have their own branch, and any other value reaches the channel-draining branch. Branches 0, 3
 * and 4 ignore param, while 1, 2 and the last one take it as a Date, a Realm or a Throwable.
 * Results leave through the return value in branch 1, and through Ref.ObjectRef holders or Realm
 * writes elsewhere, so every other branch returns Unit.
 */
package app.callbacks

import chart.AppChartLoader
import E0.ChannelRef
import K5.CoroutineUtils
import M5.ChannelHolder
import M5.ClosedToken
import P5.OnUndeliveredElement
import app.device.AppUtils
import json.FocusingDataJson
import com.solviria.offscreen.data.TimerEventTypeToken
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.focusing.FocusingData
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.view.chart.ChartData
import app.datamanager.FocusConfig
import io.realm.Realm
import app.model.AppModelFactory
import app.format.DurationFormat
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import app.model.TimelineItem
import util.CollectionUtils as ListUtils
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * One-argument callback whose work is chosen by [kind];
 * the other three values are the captured state of that work.
 */
class MultiStepLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Each branch casts the three captured values to fixed types, so a caller must pair
     * kind with matching values.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        when (kind) {
            0 -> {
                // Clear the current focus state and resume with the last saved timer event
                val focusConfig = FocusConfig.DEFAULT
                // The saved focusing data is cleared before the stored timer event is read and the
                // activity is launched. The tag id comes from the captured FocusingData, not from
                // what was saved.
                focusConfig.saveFocusingData(null)

                // The cast allows null, so launch may receive no timer event.
                val timerEvent = FocusingDataJson.fromJson(
                    focusConfig.prefs.getString("lastTimerEvent", ""),
                    TimerEventTypeToken().type
                ) as TimerEvent?

                FocusingActivity.launch(
                    (first as FocusingData).focus.tagId,
                    timerEvent,
                    second as String,
                    third as MainActivity
                )

                return Unit
            }

            1 -> {
                // Add one day to the chart: its date, each usage record and the day's total
                val date = param as Date
                val data = first as ChartData
                // One date is appended per call and one total is appended at the end, so dateList
                // and dataList grow by one entry each per call.
                data.dateList.add(date)

                val loader = second as AppChartLoader
                val packageList = listOf(loader.app.packageName)
                val realm = loader.realm
                val iterator = AppModelFactory.queryDaily(2, date, packageList, realm, false, false).iterator()

                // Example: records of 1000 and 2500 ms append 1000 and 2500 to third and a total
                // of 3500 to dataList. A day with no records still appends 0.
                var totalMillis = 0L
                while (iterator.hasNext()) {
                    val record = iterator.next() as AppUsageDaily
                    totalMillis += record.millis
                    val millis = record.millis
                    (third as ArrayList<Long>).add(millis)
                }

                // Returns the Boolean result of the add, not Unit.
                return data.dataList.add(totalMillis)
            }

            2 -> {
                // Look up the app and today's usage record for the package
                val realm = param as Realm
                val packageName = second as String

                val query = realm.where(App::class.java)
                query.equalTo("packageName", packageName)
                // findFirst can yield null when no App has this package name. The caller reads
                // whatever was found through the captured ref.
                val app = query.findFirst()
                (first as Ref.ObjectRef<Any?>).element = app

                // Date() is the moment of the call, so the usage record is looked up for that
                // time.
                val date = Date()
                val appUsageDaily = ListUtils.first(
                    AppModelFactory.queryDaily(0, date, listOf(packageName), realm, false, false)
                ) as AppUsageDaily?
                (third as Ref.ObjectRef<Any?>).element = appUsageDaily

                return Unit
            }

            3 -> {
                // Hand an element that could not be delivered to its callback
                val failure = OnUndeliveredElement.callUndeliveredElement(
                    first as Function1<Any?, Unit>,
                    second,
                    null
                )
                // Only a non-null failure is reported, and it is handed to
                // CoroutineUtils.handleException with the captured context.
                if (failure != null) {
                    CoroutineUtils.handleException(failure, third as CoroutineContext)
                }
                return Unit
            }

            4 -> {
                // Save the timeline item as a focus record of the tag
                val tag = first as Tag
                val timelineItem = second as TimelineItem
                val realm = third as Realm

                // The duration is truncated to whole seconds before conversion: 90500 ms gives
                // 90.0, while the end date below keeps the full 90500 ms.
                val seconds = TimeUnit.MILLISECONDS.toSeconds(timelineItem.durationMillis).toDouble()
                // Each call builds a focus with a new random id.
                val focusId = UUID.randomUUID().toString()
                val deviceId = AppUtils.getDeviceId()
                val tagId = tag.id
                val start = timelineItem.startDate
                val endMillis = timelineItem.startDate.time + timelineItem.durationMillis
                val end = Date(endMillis)
                // The same seconds value fills both duration arguments of Focus.
                DurationFormat.saveFocus(Focus(focusId, deviceId, tagId, start, end, seconds, seconds, "", ""), realm)

                return Unit
            }

            else -> {
                // Close the channel and pass every element still in it to the handler
                val cause = param as Throwable
                (first as Function1<Throwable, Any?>).invoke(cause)
                // The captured handler receives the cause first, and only then is the channel
                // closed and drained.
                val holder = second as ChannelRef
                (holder.item as ChannelHolder).closeOrCancel(cause, false)

                var unit: Unit?
                do {
                    // Draining stops at the first null or ClosedToken. Example: with two queued
                    // elements, third is called twice and the third tryReceive ends the loop.
                    var element = (holder.item as ChannelHolder).tryReceive()
                    if (element is ClosedToken) {
                        element = null
                    }
                    if (element == null) {
                        unit = null
                    } else {
                        (third as Function2<Any, Throwable, Any?>).invoke(element, cause)
                        unit = Unit
                    }
                } while (unit != null)

                return Unit
            }
        }
    }
}
