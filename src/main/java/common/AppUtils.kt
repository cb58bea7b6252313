/*
 * Holds static helpers for an Android app, with most of the logic in the companion object. Two
 * routines read the system UsageStatsManager event stream from a computed start time. They turn
 * foreground events into AppUsage records and screen-on events into FocusSession records, and then
 * write both into Realm. Stored records can be loaded again by time window and trimmed to that
 * window. Other helpers combine or wait on TaskImpl objects and decode protocol-buffer wire-format
 * data, passing each decoded value out through the a, b or c fields of a shared W1_2 holder. The
 * rest are argument checks, JSON and serializer helpers, dialog lookups and activity launchers.
 */
package common

import android.app.Activity
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import await.Waiter
import app.checks.Checks
import casts.StrippedDecoder
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.google.android.gms.internal.measurement.W1_2
import com.google.android.gms.internal.play_billing.H
import com.google.android.gms.internal.play_billing.X_2
import com.google.android.gms.internal.play_billing.e0_2
import com.google.android.gms.internal.play_billing.h0_2
import com.google.android.gms.internal.play_billing.p_2
import com.google.android.gms.internal.play_billing.s_2
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.web.WebViewActivity
import concurrent.TaskRunnable
import app.lifecycle.PageStack
import app.datamanager.DataManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import json.JsonElement
import json.JsonNull
import json.JsonPrimitive
import json.JsonValue
import app.log.LogUtils
import app.model.FocusSession
import app.adapter.ProManager
import androidx.core.content.res.ResourcesCompat
import serialization.KSerializer
import serializers.NullableSerializer
import serializers.StringSerializer
import app.settings.AppSettings
import tasks.Task
import tasks.TaskCounter
import tasks.TaskExecutors
import tasks.TaskImpl
import app.util.DateTimeUtils
import views.ViewFinder
import usage.UsageRange
import app.model.AppModelFactory as PickupDbHelper
import widget.LocalizedTextView

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.String.Companion as StringCompanionObject
import kotlin.reflect.KClass

abstract class AppUtils : LocalizedTextView {

    companion object {
        /**
         * A plain counter that Java code can reach as a field; sUpdateCount reads and writes this
         * same storage, so both names always see one value.
         */
        @JvmField
        var updateCount: Int = 0
        @JvmField
        var lastUpdateTime: Long = 0L
        @JvmField
        var lastMessage: String = ""

        // The callers' other names: sUpdateCount / sLastUpdateTime (CallbackLambda,
        // ReturnCallbackLambda), hasUsageStats() / hasUsagePermission() (the permission checks),
        // queryAppUsage / clipToRange (DataManager).
        @JvmStatic
        var sUpdateCount: Int
            get() = updateCount
            set(value) { updateCount = value }

        @JvmStatic
        var sLastUpdateTime: Long
            get() = lastUpdateTime
            set(value) { lastUpdateTime = value }

        /**
         * Both function forms evaluate the hasUsageStats getter again on each call, so every call
         * runs a fresh system query instead of returning a cached flag.
         */
        @JvmStatic
        fun hasUsageStats(): Boolean = hasUsageStats

        @JvmStatic
        fun hasUsagePermission(): Boolean = hasUsageStats

        @JvmStatic
        fun queryAppUsage(startTime: Date?, endTime: Date?, packageNames: List<String>?, distinctStartTime: Boolean, realm: Realm) =
            queryAppUsages(startTime, endTime, packageNames, distinctStartTime, realm)

        @JvmStatic
        fun clipToRange(appUsageList: RealmResults<AppUsage>, startTime: Date, endTime: Date) =
            clipAppUsages(appUsageList, startTime, endTime)

        /**
         * Gets the start and end of the day window selected by index relative to referenceDate
         * from DateTimeUtils.dayRange, then loads the records touching that window; the returned
         * UsageRange keeps the records together with the bounds used.
         */
        @JvmStatic
        fun buildUsageRange(
            index: Int,
            referenceDate: Date,
            packageNames: List<String>?,
            realm: Realm,
            distinctStartTime: Boolean
        ): UsageRange {

            val range = DateTimeUtils.dayRange(referenceDate, index)
            val startTime = range.first
            val endTime = range.second
            // With distinctStartTime true the query sorts by start ascending, so callers taking
            // lastOrNull get the record in the window that started latest.
            val appUsages = queryAppUsages(startTime, endTime, packageNames, distinctStartTime, realm)

            return UsageRange(appUsages, startTime, endTime)
        }

        /**
         * Each record is first copied into a new AppUsage, so trimming start and end changes only
         * the copies and never the live Realm results passed in.
         */
        @JvmStatic
        fun clipAppUsages(
            appUsageList: RealmResults<AppUsage>,
            startTime: Date,
            endTime: Date
        ): ArrayList<AppUsage> = appUsageList.map {
            AppUsage(
                it.id,
                it.packageName,
                it.start,
                it.end,
                it.durationMillis
            )
        }.map {
            it.apply {
                // A record starting before the window is moved to the window start, and its
                // duration is recomputed from its end. Example: window 10:00–11:00 and record
                // 09:30–10:20 give 10:00–10:20, lasting 20 minutes.
                if (start.time < startTime.time) {
                    start = startTime
                    durationMillis = end.time - startTime.time
                }

                // This check runs after the start trim and uses the already-trimmed start. So a
                // record running 09:00–12:00 in a 10:00–11:00 window ends up as exactly 60
                // minutes.
                if (end.time > endTime.time) {
                    end = endTime
                    durationMillis = endTime.time - start.time
                }
            }
        } as ArrayList<AppUsage>

        @JvmStatic
        fun ignoreCompanion(obj: StringCompanionObject) {
            StringSerializer
        }

        /**
         * Returns true only when the action matches and the restore-path extra is a non-empty
         * string; a missing extra gives null, which counts as empty and yields false.
         */
        @JvmStatic
        fun isCloseMainPageAction(intent: Intent): Boolean {
            val action = intent.action
            val param = intent.getStringExtra("param.RestoreFilePath")
            return action == "action.CLOSE_MAIN_PAGE_ACTION" && !param.isNullOrEmpty()
        }

        @JvmStatic
        fun openShareActivity(
            focusDataType: Int,
            pageData: INewStatisticView.PageData,
            activity: Activity
        ) {
            // Users without pro are sent to the pro page, and the share screen is not opened at
            // all.
            if (!ProManager.instance.pro) {
                ViewFinder.openProPage(activity)
                return
            }

            val intent = Intent(activity, ShareActivity::class.java)
            intent.putExtra("type", 2)
            intent.putExtra("focusDataType", focusDataType)
            // The page data is stored under the key spelled pageDate, so any reader of this intent
            // has to use exactly that key.
            intent.putExtra("pageDate", pageData)
            activity.startActivity(intent)
        }

        /**
         * Rebuilds AppUsage records from foreground events that occurred since the newest stored
         * record. The run ends by deleting a provisional record and inserting the freshly built
         * list in one transaction.
         */
        @JvmStatic
        fun updateAppUsageDb(realm: Realm) {
            LogUtils.showMessage("UsageEventsHelper", "updateAppUsageDB")

            val now = Date()
            // 依次在各个时间范围内查找最新的一条记录，都没有时再按 end 查找
            var newestAppUsage: AppUsage? = null
            // Tries four day windows in turn, indices 0 to 3 relative to now, and stops at the
            // first window that holds any record. The record taken is the one that starts latest
            // in that window.
            for (index in arrayOf(0, 1, 2, 3)) {
                newestAppUsage = buildUsageRange(
                    index,
                    now,
                    null,
                    realm,
                    true
                ).appUsages
                    .lastOrNull()
                if (newestAppUsage != null)
                    break
            }
            // If none of the four windows has a record, the newest record in the whole table by
            // end time is used instead.
            if (newestAppUsage == null) {
                val query = realm.where(AppUsage::class.java)
                query.sort("end", Sort.DESCENDING)
                newestAppUsage = query.findFirst()
            }

            // endFromUsage true means the record was closed by a real pause, so scanning resumes
            // at its end. A provisional record (false) is scanned again from its start, because it
            // is deleted and rebuilt below. With no record at all, from defaults to true but
            // latestAny stays null.
            val from = newestAppUsage?.endFromUsage ?: true
            val latestAny = if (newestAppUsage == null) null else if (from)
                newestAppUsage.end
            else
                newestAppUsage.start
            var oldestTime = latestAny?.time

            // 没有可用的记录时只查最近 30 天的数据
            if (oldestTime == null) {
                val maxCalendar = Calendar.getInstance()
                maxCalendar.add(Calendar.DAY_OF_YEAR, -30)
                oldestTime = maxCalendar.timeInMillis
            }
            val startTime = oldestTime
            // The end is pushed 5 seconds past now so that events stamped at this very moment
            // still fall inside the query.
            val endTime = System.currentTimeMillis().run {
                this + TimeUnit.SECONDS.toMillis(5)
            }

            LogUtils.showMessage(
                "UsageEventsHelper",
                "from ${Date(startTime)} to ${Date(endTime)}"
            )

            LogUtils.showMessage("UsageEventsHelper", "newestAppUsage: $newestAppUsage")

            val usageStatsManager = PageStack.instance.applicationContext
                .getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            // A null event stream ends the run with no database writes, and the provisional record
            // is not deleted.
            val usageEvents = usageStatsManager.queryEvents(startTime, endTime) ?: return

            // One Event object is reused; getNextEvent overwrites its fields on every step, so
            // values must be copied out before the next call.
            val event = UsageEvents.Event()
            // Maps each package to the timestamp of its latest resume that has not yet been
            // matched by a pause.
            val packageNameLastTimeHashMap = HashMap<String, Long>()

            val appUsages: ArrayList<AppUsage> = ArrayList()
            var tempAppUsage: AppUsage? = null
            // Names the package that was resumed most recently and not yet paused; an empty string
            // means no app is open.
            var lastPackageName = ""

            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event)
                val packageName = event.packageName.orEmpty()

                when (event.eventType) {
                    UsageEvents.Event.ACTIVITY_RESUMED -> {
                        LogUtils.showMessage(
                            "UsageEventsHelper",
                            "ACTIVITY_RESUMED, package:" + packageName + ", time:" + Date(event.timeStamp)
                        )
                        // A second resume for the same package before any pause replaces the
                        // earlier time, so only the later span is counted.
                        packageNameLastTimeHashMap[packageName] = event.timeStamp
                        tempAppUsage = appUsages.lastOrNull()
                        // packageName is never null after orEmpty, so a match implies tempAppUsage
                        // is non-null and the !! holds. A resume less than 1000 ms after the last
                        // built record of the same package ended keeps that record so the next
                        // pause extends it. Example: pause at 10:00:00.000 and resume at
                        // 10:00:00.400 give a 400 ms gap, so the records merge.
                        if (TextUtils.equals(packageName, tempAppUsage?.packageName)
                            && event.timeStamp - tempAppUsage!!.end.time < 1000) {
                            // 记录刚好结束的 AppUsage
                            lastPackageName = packageName
                        } else {
                            lastPackageName = packageName
                            tempAppUsage = null
                        }
                    }

                    UsageEvents.Event.ACTIVITY_PAUSED -> {
                        LogUtils.showMessage(
                            "UsageEventsHelper",
                            "ACTIVITY_PAUSED, package:" + packageName + ", time:" + Date(event.timeStamp)
                        )
                        // A pause with no recorded resume, for example because the app was already
                        // open before startTime, produces no record.
                        val lastTime = packageNameLastTimeHashMap[packageName]
                        if (lastTime != null) {
                            if (tempAppUsage != null && TextUtils.equals(tempAppUsage.packageName, packageName)) {
                                // Extends the merged record in place by moving its end Date and
                                // adding only the newly resumed span, so the short gap is not
                                // counted. Example: a 300000 ms record, resumed at +300500 and
                                // paused at +420000, becomes 300000 + 119500 = 419500 ms.
                                tempAppUsage.end.time = event.timeStamp
                                tempAppUsage.durationMillis =
                                    tempAppUsage.durationMillis + (event.timeStamp - lastTime)
                            } else {
                                appUsages.add(
                                    AppUsage(
                                        UUID.randomUUID().toString(),
                                        packageName,
                                        Date(lastTime),
                                        Date(event.timeStamp),
                                        event.timeStamp - lastTime
                                    )
                                )
                            }
                        }
                        // Clearing the entry means a second pause for the same package cannot
                        // create a duplicate record.
                        packageNameLastTimeHashMap.remove(packageName)
                        if (packageName == lastPackageName)
                            lastPackageName = ""
                    }
                }
            }
            // 对结束时应用仍在前台使用的情况进行补充
            if (!lastPackageName.isNullOrEmpty()) {
                // The app still in the foreground at the end of the stream gets a record running
                // from its resume time to now. It is marked endFromUsage false, so the next run
                // deletes it and rebuilds it.
                packageNameLastTimeHashMap[lastPackageName]?.let { start ->
                    val currentTime = Date()
                    appUsages.add(
                        AppUsage(
                            id = UUID.randomUUID().toString(),
                            packageName = lastPackageName,
                            start = Date(start),
                            end = currentTime,
                            durationMillis = currentTime.time.minus(start),
                            endFromUsage = false
                        )
                    )
                }
            }

            // The provisional record's span was scanned again from its start above, so it is
            // deleted before the rebuilt list is inserted, to avoid counting the same time twice.
            if (newestAppUsage != null && !newestAppUsage.endFromUsage) {
                LogUtils.showMessage("UsageEventsHelper", "AppUsageDBHelper.delete: $newestAppUsage")
                val deletedAppUsage = newestAppUsage
                realm.executeTransaction {
                    deletedAppUsage.deleteFromRealm()
                }
            }

            LogUtils.showMessage("UsageEventsHelper", "AppUsageDBHelper.batchInsert: $appUsages")
            // All built records are written in one transaction. Their ids are new random UUIDs, so
            // insertOrUpdate adds them as new rows; an empty list still opens and commits an empty
            // transaction.
            realm.beginTransaction()
            realm.insertOrUpdate(appUsages)
            realm.commitTransaction()
        }

        /**
         * Pairs screen-on and screen-off events into FocusSession records. The preference
         * lastScreenInteractive carries the start of a session still open between runs, and that
         * open session is found again by an exact start-time match.
         */
        @JvmStatic
        fun updatePickupDb(
            newestLastInteractiveTime: Long?,
            realm: Realm
        ) {

            LogUtils.showToast("updatePickupDB")

            // Finds the latest non-deleted session by start; it serves as a fallback start time
            // and later decides whether usageEventsState is written.
            val pickupQuery = realm.where(FocusSession::class.java)
            pickupQuery.equalTo("isDeleted", false)
            pickupQuery.sort("start", Sort.DESCENDING)
            val lastInteractivePickUp: FocusSession? = pickupQuery.findFirst()

            // The scan starts at the time passed in, else at the end of that latest session, else
            // 30 days before now.
            val time = newestLastInteractiveTime
                ?: lastInteractivePickUp?.end?.time
                ?: Calendar.getInstance().run {
                    add(Calendar.DAY_OF_YEAR, -30)
                    timeInMillis
                }
            val startTime = time
            val endTime = System.currentTimeMillis().run {
                this + TimeUnit.SECONDS.toMillis(5)
            }

            System.currentTimeMillis()
            SystemClock.elapsedRealtime()

            LogUtils.showToast("from ${Date(startTime)} to ${Date(endTime)}")
            LogUtils.showToast("latestPickup: $lastInteractivePickUp")

            val manager = PageStack.instance.applicationContext
                .getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            // A null event stream ends the run before any preference or database write.
            val usageEvents = manager.queryEvents(startTime, endTime) ?: return
            val usageEvent = UsageEvents.Event()

            val pickups = ArrayList<FocusSession>()

            val prefs = AppSettings.instance.prefs
            // The stored start of a screen-on span from an earlier run; it is 0 when the
            // preference was never written.
            var lastInteractiveAt = prefs.getLong("lastScreenInteractive", 0)
            val pivotTime = Date(lastInteractiveAt)
            // A session whose start equals the stored time means the earlier run left that span
            // open. In that case screenInteractiveOn starts true, and closing the span updates
            // that session instead of adding a new one.
            val matchQuery = realm.where(FocusSession::class.java)
            matchQuery.equalTo("isDeleted", false)
            matchQuery.equalTo("start", pivotTime)
            val lastMatchEvent: FocusSession? = matchQuery.findFirst()
            var screenInteractiveOn = lastMatchEvent != null

            // KEYGUARD_SHOWN 或 DEVICE_SHUTDOWN 之后为 true，直到 KEYGUARD_HIDDEN
            var hasEvent = false
            // 锁屏期间收到了 SCREEN_INTERACTIVE
            var tempSystemLocked = false

            while (usageEvents.hasNextEvent()) {

                usageEvents.getNextEvent(usageEvent)

                when (usageEvent.eventType) {
                    UsageEvents.Event.SCREEN_INTERACTIVE -> {
                        LogUtils.showToast("SCREEN_INTERACTIVE, type: ${usageEvent.eventType}, time: ${Date(usageEvent.timeStamp)}")
                        // Screen-on while the keyguard is not showing starts a new span. While the
                        // keyguard is showing it only sets a flag, and the span start is then
                        // taken from the later KEYGUARD_HIDDEN.
                        if (!hasEvent) {
                            lastInteractiveAt = usageEvent.timeStamp
                            screenInteractiveOn = true
                            tempSystemLocked = false
                        } else {
                            tempSystemLocked = true
                        }
                    }

                    UsageEvents.Event.KEYGUARD_HIDDEN -> {
                        LogUtils.showToast("KEYGUARD_HIDDEN, type: ${usageEvent.eventType}, time: ${Date(usageEvent.timeStamp)}")
                        if (tempSystemLocked) {
                            LogUtils.showToast("之前被锁定了，使用解锁时间恢复 SCREEN_INTERACTIVE 时间")
                        }
                        // Unlocking always resets the span start to the unlock time and clears the
                        // keyguard state, whatever happened before.
                        lastInteractiveAt = usageEvent.timeStamp
                        screenInteractiveOn = true
                        hasEvent = false
                    }

                    UsageEvents.Event.SCREEN_NON_INTERACTIVE,
                    UsageEvents.Event.KEYGUARD_SHOWN,
                    UsageEvents.Event.DEVICE_SHUTDOWN -> {
                        LogUtils.showToast(
                            "${when (usageEvent.eventType) {
                                UsageEvents.Event.SCREEN_NON_INTERACTIVE -> "SCREEN_NOT_INTERACTIVE"
                                UsageEvents.Event.KEYGUARD_SHOWN -> "KEYGUARD_SHOWN"
                                UsageEvents.Event.DEVICE_SHUTDOWN -> "DEVICE_SHUTDOWN"
                                else -> "others"
                            }}, type: ${usageEvent.eventType}, time: ${Date(usageEvent.timeStamp)}"
                        )

                        // A span is closed only when the keyguard is not showing, the off event
                        // comes after the span start, and a span is open. Example: screen on at
                        // 08:00 and screen off at 08:10 pair into 08:00–08:10.
                        if (!hasEvent && usageEvent.timeStamp > lastInteractiveAt && screenInteractiveOn) {
                            LogUtils.showToast(
                                "配对成功，屏幕使用时间：$lastInteractiveAt - ${usageEvent.timeStamp}"
                            )
                            val lastAdded = lastMatchEvent?.start
                            // If the span start is exactly the start of the session matched from
                            // the last run, that session's end is updated instead of adding a
                            // second session.
                            if (lastMatchEvent != null && lastAdded != null && lastInteractiveAt == lastAdded.time) {
                                // 更新
                                LogUtils.showToast("更新 lastInteractivePickUp end")
                                PickupDbHelper.updatePickup(
                                    Date(usageEvent.timeStamp),
                                    lastMatchEvent,
                                    realm
                                )
                            } else {
                                // 新增
                                pickups.add(
                                    FocusSession(0).apply {
                                        id = UUID.randomUUID().toString()
                                        deviceId = DataManager.instance.deviceId
                                        start = Date(lastInteractiveAt)
                                        end = Date(usageEvent.timeStamp)
                                        flag = false
                                    }
                                )
                            }
                            // Marks the span closed, so a KEYGUARD_SHOWN right after
                            // SCREEN_NON_INTERACTIVE does not pair the same start a second time.
                            screenInteractiveOn = false
                        }
                        // Only KEYGUARD_SHOWN and DEVICE_SHUTDOWN set the locked state. From then
                        // on, SCREEN_INTERACTIVE events are ignored until KEYGUARD_HIDDEN.
                        if (usageEvent.eventType != UsageEvents.Event.SCREEN_NON_INTERACTIVE) {
                            hasEvent = true
                        }
                    }
                    else -> {
                    }
                }
            }

            // 循环结束后
            if (screenInteractiveOn) {
                // A span that is still open with a new start time is stored in the preference and
                // added as a session ending now. The next run then finds it by that start and
                // moves its end forward.
                if (lastInteractiveAt != prefs.getLong("lastScreenInteractive", 0)) {

                    // 更新 lastInteractiveAt，记录下这个时间
                    prefs.edit().putLong("lastScreenInteractive", lastInteractiveAt).apply()

                    LogUtils.showToast("本次事件更新了 lastInteractiveAt，记录下这个时间")

                    pickups.add(
                        FocusSession(0).apply {
                            id = UUID.randomUUID().toString()
                            deviceId = DataManager.instance.deviceId
                            start = Date(lastInteractiveAt)
                            end = Date()
                            flag = false
                        }
                    )

                } else if (lastMatchEvent != null) {
                    // 更新旧的 PickUp 的时间
                    LogUtils.showToast("这次没有新增的 PickUp，更新旧的 PickUp 的时间")
                    // The open span is the same one as last run, so only the matched session's end
                    // moves forward to now.
                    PickupDbHelper.updatePickup(Date(), lastMatchEvent, realm)
                }
            } else {
                // With no open span, the current time is stored. A later run then begins with a
                // span open only if a session with exactly that start exists.
                prefs.edit().putLong("lastScreenInteractive", System.currentTimeMillis()).apply()
            }

            // The insert is skipped when no sessions were built, so no empty transaction is opened
            // here.
            if (pickups.isNotEmpty()) {
                LogUtils.showMessage("UsageEventsHelper", "PickupDBHelper.batchInsert: ${pickups.size} items")
                realm.beginTransaction()
                realm.insertOrUpdate(pickups)
                realm.commitTransaction()
            }

            // The state is written only when the first query above returned no session, as 1 or 2
            // depending on whether any sessions were found now.
            if (lastInteractivePickUp == null) {
                AppSettings.instance.prefs.edit().putInt(
                    "usageEventsState",
                    if (pickups.isNotEmpty())
                        1
                    else
                        2
                ).apply()
            }
        }

        @JvmStatic
        val hasUsageStats: Boolean
            get() {
                // Any exception while getting the service or querying, including a missing
                // permission, becomes null and so false.
                return runCatching {
                    val usageStatsManager =
                        PageStack.instance.applicationContext.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                    val usageStats = usageStatsManager.queryUsageStats(
                        UsageStatsManager.INTERVAL_BEST,
                        System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1),
                        System.currentTimeMillis()
                    )
                    usageStats
                }.getOrNull()?.let {
                    // Only a non-empty list of stats for the last hour counts as true, so a device
                    // with no recorded usage in that hour also reports false.
                    it.isNotEmpty()
                } ?: false
            }

        @JvmStatic
        fun whenAllTasks(tasks: List<Task<*>?>?): TaskImpl<Any?> {
            // A null or empty list returns a task that is already complete with a null result.
            if (tasks == null || tasks.isEmpty()) {
                return completedTask(null)
            }
            // Every element is checked before any listener is attached, so a null element throws
            // without touching the other tasks.
            for (task in tasks) {
                if (task == null) {
                    throw NullPointerException("null tasks are not accepted")
                }
            }
            // Completing allFinished is left to TaskCounter, which receives the task count and
            // this returned task.
            val allFinished = TaskImpl<Any?>()
            val counter = TaskCounter(
                tasks.size,
                allFinished
            )
            for (task in tasks) {
                val executor = TaskExecutors.immediate
                // The counter is registered for completion, failure and success, each on the
                // immediate executor.
                task!!.addOnCompleteListener(executor, counter)
                task.addOnFailureListener(executor, counter)
                task.addOnSuccessListener(executor, counter)
            }
            return allFinished
        }

        @JvmStatic
        @Throws(ExecutionException::class)
        fun getTaskResult(task: TaskImpl<*>): Any? {
            // Checks success first, then cancellation; any other state is reported as an
            // ExecutionException wrapping the task's exception.
            if (task.isSuccessful) {
                return task.result
            }
            if (task.isCanceled) {
                throw CancellationException("Task is already canceled")
            }
            throw ExecutionException(task.exception)
        }

        /** Decode a bytes field and return the new position, leaving the decoded value in `result.c`.  */
        @JvmStatic
        @Throws(H::class)
        fun readBytesField(data: ByteArray, position: Int, result: W1_2): Int {
            var position = position
            // The length prefix is a varint, so its value lands in result.a and position moves
            // past it.
            position = readVarint32(data, position, result)
            val length = result.a
            // A prefix that decodes to a negative int is rejected before any bytes are sliced.
            if (length < 0) {
                throw H.b()
            }

            // Rejects a length longer than the bytes left. Example: a 10-byte array with position
            // 3 after the prefix allows at most 7 bytes, so a length of 8 throws.
            if (length > data.size - position) {
                throw H.d()
            }
            // A zero length stores the shared s_2.c value and leaves position unchanged, instead
            // of calling s_2.i.
            if (length == 0) {
                result.c = s_2.c
                return position
            }
            result.c = s_2.i(data, position, length)
            return position + length
        }

        @JvmStatic
        fun parseMessageField(
            schema: e0_2, data: ByteArray, position: Int, limit: Int, tag: Int, result: W1_2
        ): Int {
            var position = position
            // The object from schema.f() is filled by parseMessageWithSchema, passed to schema.a,
            // and returned to the caller through result.c.
            val ret = schema.f()
            position = parseMessageWithSchema(ret, schema, data, position, limit, tag, result)
            schema.a(ret)
            result.c = ret
            return position
        }

        /**
         * Reads one or more consecutive length-prefixed messages that share one tag and appends
         * each to targetRepeated. The position passed in must already be past the first tag.
         */
        @JvmStatic
        @Throws(H::class)
        fun parseRepeatedMessage(
            schema: e0_2,
            tag: Int,
            data: ByteArray,
            position: Int,
            limit: Int,
            targetRepeated: p_2,
            result: W1_2
        ): Int {
            var position = position
            val first = schema.f()
            position = parseLengthPrefixedMessage(first, schema, data, position, limit, result)
            schema.a(first)
            result.c = first
            targetRepeated.add(first)
            // Decode the remaining messages that match the current tag.
            while (position < limit) {
                // The next tag is read into a separate nextPosition. On a tag mismatch, position
                // still points at that tag, so the caller reads it again as the next field.
                val nextPosition = readVarint32(data, position, result)
                if (tag != result.a) {
                    break
                }
                val next = schema.f()
                // Each later message is parsed from just after its tag, and the loop stops at
                // limit.
                position = parseLengthPrefixedMessage(next, schema, data, nextPosition, limit, result)
                schema.a(next)
                result.c = next
                targetRepeated.add(next)
            }
            return position
        }

        @JvmStatic
        fun parseRepeatedBytes(
            data: ByteArray, position: Int, target: p_2, result: W1_2
        ): Int {
            StrippedDecoder.unsupported(target)
            throw NullPointerException()
        }

        /**
         * Reads an encoded value from `data` at `position`, which is expected to be
         * `tag`, and saves it into `unknownFields`. Returns the new current position.
         */
        @JvmStatic
        @Throws(H::class)
        fun parseUnknownField(
            tag: Int,
            data: ByteArray,
            position: Int,
            limit: Int,
            unknownFields: h0_2,
            result: W1_2
        ): Int {
            var position = position
            // The field number is the tag shifted right by three bits, and field number zero is
            // rejected.
            if (tag ushr 3 == 0) {
                throw H("Protocol message contained an invalid tag (zero).")
            }
            // The low three bits of the tag select the wire type. 0 is varint, 1 is fixed 64-bit,
            // 2 is length-delimited, 3 starts a group and 5 is fixed 32-bit.
            when (tag and 7) {
                0 -> run {
                    // The varint is read as a 64-bit value into result.b and stored under the
                    // original tag.
                    position = readVarint64(data, position, result)
                    unknownFields.c(tag, result.b)
                }
                1 -> {
                    // The eight bytes are read little-endian first, and position is then moved
                    // past them.
                    unknownFields.c(tag, readLittleEndianLong(data, position))
                    position += 8
                }
                2 -> run {
                    // Same length checks as readBytesField, except that here the bytes are stored
                    // in unknownFields instead of result.c.
                    position = readVarint32(data, position, result)
                    val length = result.a
                    if (length < 0) {
                        throw H.b()
                    }
                    if (length > data.size - position) {
                        throw H.d()
                    }
                    if (length == 0) {
                        unknownFields.c(tag, s_2.c)
                    } else {
                        unknownFields.c(
                            tag, s_2.i(data, position, length)
                        )
                    }
                    position += length
                }
                3 -> run {
                    // The matching end-group tag keeps the field number and replaces the wire type
                    // with 4. Example: tag 0x1B (field 3, type 3) gives 0x1C.
                    val endTag: Int = tag and 7.inv() or 4
                    val subFields: h0_2 = h0_2.b()
                    var endPosition = 0
                    // Fields inside the group are parsed into their own subFields set until the
                    // end tag is read. endPosition holds the last tag read, not a position.
                    while (position < limit) {
                        position = readVarint32(data, position, result)
                        endPosition = result.a
                        if (endPosition == endTag) {
                            break
                        }
                        // Recursively parse embedded groups.
                        position = parseUnknownField(endPosition, data, position, limit, subFields, result)
                    }
                    // A group that runs past limit or ends without its matching end tag is
                    // rejected.
                    if (position > limit || endPosition != endTag) {
                        throw H.c()
                    }
                    unknownFields.c(tag, subFields)
                }
                5 -> {
                    // The four bytes are read little-endian, and position then moves past them.
                    unknownFields.c(tag, readLittleEndianInt(data, position))
                    position += 4
                }
                else -> throw H(
                    "Protocol message contained an invalid tag (zero)."
                )
            }
            return position
        }

        @JvmStatic
        fun readBytesList(
            data: ByteArray, position: Int, target: p_2, result: W1_2
        ) {
            StrippedDecoder.unsupported(target)
            throw NullPointerException()
        }

        /** Reads a varint into `result.a` and returns the position after it. */
        @JvmStatic
        fun readVarint32(data: ByteArray, position: Int, result: W1_2): Int {
            var pos = position
            val x = data[pos++].toInt()
            // A byte with its top bit clear is non-negative as a signed Kotlin byte, so a one-byte
            // varint is stored directly. Example: 0x05 gives 5.
            if (x >= 0) {
                result.a = x
                return pos
            }
            return readVarint32Tail(x, data, pos, result)
        }

        @JvmStatic
        fun readVarint32Tail(firstByte: Int, data: ByteArray, position: Int, result: W1_2): Int {
            var pos = position
            var x = firstByte and 0x7f
            val b1 = data[pos++].toInt()
            if (b1 >= 0) {
                result.a = x or (b1 shl 7)
                return pos
            }
            x = x or ((b1 and 0x7f) shl 7)
            val b2 = data[pos++].toInt()
            if (b2 >= 0) {
                result.a = x or (b2 shl 14)
                return pos
            }
            x = x or ((b2 and 0x7f) shl 14)
            val b3 = data[pos++].toInt()
            if (b3 >= 0) {
                result.a = x or (b3 shl 21)
                return pos
            }
            x = x or ((b3 and 0x7f) shl 21)
            val b4 = data[pos++].toInt()
            if (b4 >= 0) {
                // The fifth byte is shifted by 28 without masking, so bits that do not fit in 32
                // are shifted out of the Int.
                result.a = x or (b4 shl 28)
                return pos
            }
            x = x or ((b4 and 0x7f) shl 28)
            // Skip the remaining bytes of a longer varint; their bits are dropped.
            while (data[pos++] < 0) {
            }
            result.a = x
            return pos
        }

        /** Reads a varint into `result.b` and returns the position after it. */
        @JvmStatic
        fun readVarint64(data: ByteArray, position: Int, result: W1_2): Int {
            var pos = position
            var b = data[pos++].toLong()
            // Handle the case where the byte's MSB is clear inline.
            if (b >= 0) {
                result.b = b
                return pos
            }
            // Adds the low 7 bits of each byte at an offset growing by 7 until a byte with its top
            // bit clear is reached. Example: 0x96 0x01 give 0x16 | (1 shl 7) = 150.
            var x = b and 0x7fL
            var shift = 7
            b = data[pos++].toLong()
            x = x or ((b and 0x7fL) shl shift)
            while (b < 0) {
                b = data[pos++].toLong()
                shift += 7
                x = x or ((b and 0x7fL) shl shift)
            }
            result.b = x
            return pos
        }

        @JvmStatic
        fun readLittleEndianInt(buffer: ByteArray, offset: Int): Int {
            // Bytes go from least to most significant, and each is masked with 0xff so sign
            // extension does not spill into the higher bits. Example: 01 02 00 00 give 0x0201 =
            // 513.
            return buffer[offset].toInt() and 0xff or
                    ((buffer[offset + 1].toInt() and 0xff) shl 8) or
                    ((buffer[offset + 2].toInt() and 0xff) shl 16) or
                    ((buffer[offset + 3].toInt() and 0xff) shl 24)
        }

        /**
         * Parses a length-prefixed message into `target`, leaving it in `result.c`,
         * and returns the position after it.
         */
        @JvmStatic
        @Throws(H::class)
        fun parseLengthPrefixedMessage(
            target: Any,
            schema: e0_2,
            array: ByteArray,
            position: Int,
            limit: Int,
            result: W1_2
        ): Int {
            var pos = position
            // A one-byte length is used directly. A negative first byte means more length bytes
            // follow, and they are decoded by readVarint32Tail.
            var length = array[pos++].toInt()
            if (length < 0) {
                pos = readVarint32Tail(length, array, pos, result)
                length = result.a
            }
            // The length is checked against limit rather than the array size, so a nested message
            // cannot read past its enclosing one.
            if (length < 0 || length > limit - pos) {
                throw H.d()
            }

            // schema.e receives the range from pos up to bound. The returned position is always
            // bound, however far schema.e actually read.
            val bound = pos + length
            schema.e(target, array, pos, bound, result)
            result.c = target
            return bound
        }

        @JvmStatic
        fun parseMessageWithSchema(
            msg: Any,
            schema: e0_2,
            data: ByteArray,
            position: Int,
            limit: Int,
            endGroup: Int,
            extensionRegistry: W1_2
        ): Int {
            // The schema must really be an X_2; any other e0_2 fails with a ClassCastException
            // here.
            val newPos = (schema as X_2).t(
                msg, data, position, limit, endGroup, extensionRegistry
            )
            extensionRegistry.c = msg
            return newPos
        }

        @JvmStatic
        fun readLittleEndianLong(buffer: ByteArray, offset: Int): Long {
            // The same little-endian order as readLittleEndianInt, over eight masked bytes shifted
            // by multiples of 8 up to 56.
            return (
                    (buffer[offset].toLong() and 0xffL)
                            or (
                            (buffer[offset + 1].toLong() and 0xffL) shl 8
                    )
                            or (
                            (buffer[offset + 2].toLong() and 0xffL) shl 16
                    )
                            or (
                            (buffer[offset + 3].toLong() and 0xffL) shl 24
                    )
                            or (
                            (buffer[offset + 4].toLong() and 0xffL) shl 32
                    )
                            or (
                            (buffer[offset + 5].toLong() and 0xffL) shl 40
                    )
                            or (
                            (buffer[offset + 6].toLong() and 0xffL) shl 48
                    )
                            or (
                            (buffer[offset + 7].toLong() and 0xffL) shl 56
                    )
                    )
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun awaitTask(task: TaskImpl<*>): Any? {
            // Waiting blocks the calling thread, so the main application thread is refused before
            // anything else is done.
            Checks.checkNotMainThread("Must not be called on the main application thread")
            Checks.checkThreadState()

            // An already finished task is reported at once, without registering listeners.
            if (task.isComplete) {
                return getTaskResult(task)
            }

            val waiter = Waiter()
            val executor = TaskExecutors.immediate
            // The Waiter is registered for completion, failure and success. The thread then waits
            // on waiter.latch, and once it wakes, getTaskResult reports the outcome.
            task.addOnCompleteListener(executor, waiter)
            task.addOnFailureListener(executor, waiter)
            task.addOnSuccessListener(executor, waiter)
            waiter.latch.await()

            return getTaskResult(task)
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        fun awaitTaskTimeout(task: TaskImpl<*>, timeout: TimeUnit): Any? {
            Checks.checkNotMainThread("Must not be called on the main application thread")
            Checks.checkThreadState()
            Checks.checkNotNullWithMessage(task, "Task must not be null")
            Checks.checkNotNullWithMessage(timeout, "TimeUnit must not be null")

            if (task.isComplete) {
                return getTaskResult(
                    task
                )
            }
            val waiter = Waiter()
            val executor = TaskExecutors.immediate
            task.addOnCompleteListener(executor, waiter)
            task.addOnFailureListener(executor, waiter)
            task.addOnSuccessListener(executor, waiter)
            // 等待 30000 个给定的时间单位
            val isTimeout = !waiter.latch.await(30000L, timeout)
            // await returns false when the wait ran out before the latch opened, and that case
            // becomes a TimeoutException.
            if (isTimeout) {
                throw TimeoutException("Timed out waiting for Task")
            }
            return getTaskResult(task)
        }

        @JvmStatic
        fun requireProViews(headerPage: View) {
            val view = headerPage
            var id = R.id.pro_purchase_layout_privacy_layout_notes
            val notes = ViewFinder.findView(view, id) as CustomTextView?
            if (notes == null) {
                val resourceName = headerPage.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            id = R.id.pro_purchase_layout_privacy_layout_privacy
            val privacy = ViewFinder.findView(view, id) as CustomTextView?
            if (privacy == null) {
                val resourceName = headerPage.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            id = R.id.pro_purchase_layout_privacy_layout_terms
            val terms = ViewFinder.findView(view, id) as CustomTextView?
            if (terms == null) {
                val resourceName = headerPage.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            // The final cast throws a ClassCastException if the root view is not a LinearLayout.
            // The views found are not returned.
            view as LinearLayout
        }

        /** Runs `callable` on the `executor`.  */
        @JvmStatic
        fun submitCallable(executor: Executor, callable: Callable<*>): TaskImpl<Any?> {
            // The task is returned at once, and completing it is left to the TaskRunnable that the
            // executor runs.
            Checks.checkNotNullWithMessage(executor, "Executor must not be null")
            val task = TaskImpl<Any?>()
            executor.execute(TaskRunnable(task, callable, 10, false))
            return task
        }

        /**
         * The message comes first and the condition second; the exception is thrown only when the
         * condition is false.
         */
        @JvmStatic
        fun checkArgument(str: String, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(str)
            }
        }

        @JvmStatic
        fun checkNonNegative(n: Int) {
            if (n < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkNonNegativeWithMessage(int: Int, errorMessage: String) {
            if (int < 0) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        /**
         * Only the first length entries are checked, and a length greater than the array size
         * throws an index exception instead.
         */
        @JvmStatic
        fun checkNoNullElements(length: Int, elements: Array<Any?>) {
            for (i in 0 until length) {
                if (elements[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }

        @JvmStatic
        fun checkNotNullWithMessage(reference: Any?, errorMessage: String) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        @JvmStatic
        fun throwIllegalElement(element: JsonValue, target: String) {
            // Always throws; the message names the runtime class of the element and the expected
            // kind.
            throw IllegalArgumentException("Element ${element::class} is not a $target")
        }

        @JvmStatic
        fun loadFont(dialog: MaterialDialog, tfResourceForAttr: Int?): Typeface? {
            // A null attribute id throws a NullPointerException from the !! before the theme is
            // read.
            val typedAttrs = dialog.windowContext.theme.obtainStyledAttributes(intArrayOf(tfResourceForAttr!!))
            return try {
                val typefaceResId = typedAttrs.getResourceId(0, 0)
                // A resource id of 0 means the theme does not set the attribute, so no font is
                // loaded. A failed font load is printed and also yields null.
                if (typefaceResId != 0) {
                    runCatching { ResourcesCompat.getFont(dialog.windowContext, typefaceResId) }
                        .getOrElse { it.printStackTrace(); null }
                } else {
                    null
                }
            } finally {
                // Recycling in finally returns the typed array even if reading it throws.
                typedAttrs.recycle()
            }
        }

        @JvmStatic
        fun completedTask(result: Any?): TaskImpl<Any?> {
            // Gives a task that is already successful, which whenAllTasks uses for an empty input.
            val task = TaskImpl<Any?>()
            task.setResult(result)
            return task
        }

        @JvmStatic
        fun getActionButton(dialog: MaterialDialog, which: WhichButton): DialogActionButton {
            val layout = dialog.view.buttonsLayout
            // The button is picked by the index of which, and a dialog without a buttons layout
            // raises an IllegalStateException through error.
            return layout?.actionButtons?.get(which.index)
                    ?: error("The dialog does not have an attached buttons layout.")
        }

        @JvmStatic
        fun toBooleanOrNull(bool: JsonElement): Boolean? {
            // The comparison ignores case, so "TRUE" gives true; any other text, such as "yes" or
            // "1", gives null.
            val content = bool.content
            return when {
                content.equals("true", ignoreCase = true) -> true
                content.equals("false", ignoreCase = true) -> false
                else -> null
            }
        }

        @JvmStatic
        fun getJavaClass(type: KClass<Any>): Class<Any> = type.java

        @JvmStatic
        fun getKotlinClass(type: Class<Any>): KClass<Any> = type.kotlin

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getJavaObjectClass(type: KClass<*>): Class<out Any> =
            when (val clazz = (type as KClass<Any>).java) {
                Boolean::class.java -> Boolean::class.javaObjectType
                Char::class.java -> Char::class.javaObjectType
                Byte::class.java -> Byte::class.javaObjectType
                Short::class.java -> Short::class.javaObjectType
                Int::class.java -> Int::class.javaObjectType
                Float::class.java -> Float::class.javaObjectType
                Long::class.java -> Long::class.javaObjectType
                Double::class.java -> Double::class.javaObjectType
                Void.TYPE -> Void::class.java
                else -> clazz
            }

        @JvmStatic
        fun makeNullableSerializer(serializer: KSerializer<*>): KSerializer<*> =
            if (serializer.descriptor.isNullable) serializer
            else NullableSerializer(serializer)

        @JvmStatic
        fun toJsonString(value: String?): JsonElement =
            value?.let { JsonPrimitive(it, true) } ?: JsonNull

        @JvmStatic
        fun toJsonNumber(number: Number): JsonElement = JsonPrimitive(number, false)

        @JvmStatic
        fun openWebView(url: String, activity: FragmentActivity) {
            // The URL travels under the key bundle_load_url in the intent that opens
            // WebViewActivity.
            activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
                putExtra("bundle_load_url", url)
            })
        }

        @JvmStatic
        fun formatMessage(template: String?, vararg args: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            // Replace every argument with its string form; a failing toString() is logged and described instead
            for (index in values.indices) {
                val arg = values[index]
                values[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        val objectToString =
                            arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }
            // A null template throws here. The capacity is sized for the template plus about 16
            // characters per argument.
            val builder = StringBuilder(template!!.length + 16 * values.size)
            var templateStart = 0
            var i = 0
            while (i < values.size) {
                // Only the exact text "%s" counts as a placeholder, and each one takes the next
                // argument in order.
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[i])
                templateStart = placeholderStart + 2
                i++
            }
            // Placeholders without an argument stay as literal text. Example: "%s and %s" with one
            // argument "x" gives "x and %s".
            builder.append(template, templateStart, template.length)
            // Arguments without a placeholder are added in brackets. Example: "a %s b" with 1 and
            // 2 gives "a 1 b [2]".
            if (i < values.size) {
                builder.append(" [").append(values[i++])
                while (i < values.size) {
                    builder.append(", ").append(values[i++])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun queryAppUsages(
            startTime: Date?,
            endTime: Date?,
            packageNames: List<String>?,
            distinctStartTime: Boolean,
            realm: Realm
        ): RealmResults<AppUsage> {
            val appUsages = realm.where(AppUsage::class.java)
            // A null or empty package list applies no package filter, so every package matches.
            if (!packageNames.isNullOrEmpty()) {
                appUsages.`in`("packageName", packageNames.toTypedArray())
            }
            // start 或 end 落在时间范围内的记录
            appUsages.beginGroup()
            // A record matches when its start or its end falls within the half-open range from
            // startTime to endTime. Example: for 10:00–11:00, a record running 09:30–10:20 matches
            // through its end.
            if (startTime != null) {
                appUsages.greaterThanOrEqualTo("start", startTime)
                appUsages.lessThan("start", endTime)
            }
            if (endTime != null) {
                if (startTime != null) {
                    appUsages.or()
                }
                appUsages.greaterThanOrEqualTo("end", startTime)
                appUsages.lessThan("end", endTime)
            }
            appUsages.endGroup()
            // Sorting by start ascending happens only when requested; otherwise the results keep
            // Realm's own order.
            if (distinctStartTime)
                appUsages.sort("start")
            return appUsages.findAll()
        }

    }

    abstract fun applyTypeface(tf: Typeface?, isAccessibility: Boolean)
    abstract fun setFocusType(focusType: Int)

}
