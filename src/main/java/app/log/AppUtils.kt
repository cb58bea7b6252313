/*
 * Holds a base class for kind-tagged callbacks plus a companion of unrelated static helpers that
 * the app's screens, logging and font code call directly. Message and error reporting pass through
 * runWithRetry, which calls setupLogging when the first attempt throws IllegalStateException and
 * then retries once. The other helpers bind home-screen views and resolve colors and drawables,
 * preferring AppCompat lookups. They also copy streams to files, build index-error messages and
 * read emoji metadata from a font stream. Several helpers read the shared AppSettings.instance, so
 * the night-owl reminder check and its notification text both depend on the same dayOffset value.
 */
package app.log

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.logger.FileNameGeneratorHolder
import app.callbacks.TaskLambda
import app.data.TimeRange
import app.datamanager.DataManager
import app.datastore.DataStoreHolder
import app.datastore.NoMigrations
import app.font.FontFileReader
import app.font.FontMetadata
import app.home.HomeDailyData
import app.model.TimelineItem
import app.home.VisibilityAnimatorListener
import app.jobs.ActionWrapper
import app.jobs.CallbackLambda
import app.jobs.DayBoundaryTask
import app.jobs.TaskRunner
import app.jobs.RxFunctionCallback
import app.lifecycle.BackgroundDispatcher
import app.lifecycle.PageStack
import app.lifecycle.StringResources
import app.logger.BackupStrategyWrapper
import app.logger.DatePart
import app.logger.DefaultCleanStrategy
import app.logger.DefaultFileNameGenerator
import app.logger.LogSetup
import app.logger.FileNameFormatter
import app.logger.FormatPart
import app.logger.LevelPart
import app.logger.LogConfigBuilder
import app.logger.LogFormatter
import app.logger.LogSettings
import app.logger.LoggerHandler
import app.logger.LoggerHandlerConfig
import app.logger.SizeLimit
import app.logger.TextPart
import app.logger.TimeLimit
import app.settings.AppSettings
import app.parcel.StatisticWrapper
import app.screentime.RealmTransactionLambda
import app.ui.AppOperationBinding
import androidx.appcompat.widget.TintTypedArray
import limit.EditAppLimitBinding
import util.CollectionUtils
import app.util.DateTimeUtils
import androidx.appcompat.widget.ResourceManagerInternal
import app.util.LenientFormatter
import app.util.ReportObservable
import app.util.ReportRepository
import com.google.common.util.concurrent.ListenableFuture
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.FocusDetailActivity
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.setting.view.SelectSettingItemView
import com.solviria.offscreen.view.CircularProgressView
import com.solviria.offscreen.view.CustomTextView
import io.realm.Realm
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import viewutils.ViewHelpers

/**
 * Subclasses supply the three callbacks. kind only changes behavior in hashCode and toString,
 * where the value 13 switches both to name-based results.
 */
abstract class AppUtils(val kind: Int) {
    abstract fun onVisibilityChanged(visible: Boolean)
    abstract fun onSelectedChanged(selected: Boolean)
    abstract fun onReset()

    companion object {
        // Failures never reach the caller. An IllegalStateException triggers logging setup and one
        // retry, and any other exception is dropped.
        fun showToast(msg: String) {
            runWithRetry(LogMessageAction(msg))
        }

        // Same retry path as showToast, with the title stored in the same LogMessageAction.
        fun showMessage(msg: String, title: String) {
            val action = LogMessageAction(msg, title)
            runWithRetry(action)
        }

        // The throwable goes into a TaskLambda built with selector 5 and runs under the same retry
        // rule, so a reporting failure is not rethrown.
        fun reportError(e: Throwable) {
            runWithRetry(TaskLambda(5, e))
        }

        // Console logging is always configured with tag X-LOG, level 6 and messages up to 4000
        // characters. A file handler is added only when the saveLogToLocal preference is true, and
        // that preference defaults to false.
        fun setupLogging() {
            val configBuilder = LogConfigBuilder().apply { tag = "X-LOG"; level = 6 }
            val config = configBuilder.build()
            val settings = LogSettings().apply { enabled = true; maxLength = 4000; }
            if (AppSettings.instance.prefs.getBoolean("saveLogToLocal", false)) {
                // Log files go into a logs subfolder of BackgroundDispatcher.logDirectory,
                // resolved to an absolute path for the handler.
                val path = File(BackgroundDispatcher.logDirectory, "logs").absolutePath
                val handlerConfig = LoggerHandlerConfig()
                handlerConfig.logPath = path
                handlerConfig.fileNameGenerator = FileNameGeneratorHolder(12).apply { delegate = FileNameFormatter(5) }
                // Files are backed up once they reach 1048576 bytes (1024 × 1024), and at most 10
                // are kept.
                handlerConfig.backupStrategy = SizeLimit().apply { maxSize = 1048576L; maxCount = 10 }
                val retention = TimeUnit.DAYS.toMillis(3L)
                // Files older than three days, 259,200,000 ms, are eligible for cleanup.
                handlerConfig.cleanStrategy = TimeLimit().apply { limit = retention }

                val formatter = LogFormatter()
                formatter.pattern = "{d} {l}/{t}: {m}"
                val parameters = ArrayList<String>(4)
                // The same literal as formatter.pattern is scanned here. Each match's group 1 is
                // wrapped in braces again below to form the placeholder that a part replaces.
                val matcher = LogFormatter.PARAMETER_PATTERN.matcher("{d} {l}/{t}: {m}")
                while (matcher.find()) {
                    parameters.add(matcher.group(1))
                }
                val parts = ArrayList<FormatPart>(parameters.size)
                for (parameter in parameters) {
                    val placeholder = "{" + parameter + "}"
                    // Names are trimmed of spaces and control characters, so the chain below
                    // compares bare names such as d, l, t and m.
                    val name = parameter.trim { it <= ' ' }
                    // A name like "d HH:mm" gives a DatePart with the custom format HH:mm. A bare
                    // d uses the full date and millisecond format below.
                    var part: FormatPart? = if (name.startsWith("d ") && name.length > 2) {
                        DatePart(placeholder, name.substring(2))
                    } else if (name == "d") {
                        DatePart(placeholder, "yyyy-MM-dd HH:mm:ss.SSS")
                    } else {
                        null
                    }
                    if (part == null) {
                        // Lowercase l and uppercase L both give a LevelPart, differing only in the
                        // boolean flag passed.
                        part = if (name == "l") {
                            LevelPart(placeholder, false)
                        } else if (name == "L") {
                            LevelPart(placeholder, true)
                        } else {
                            null
                        }
                        if (part == null) {
                            // t maps to TextPart 1 and m to TextPart 0. Any other name leaves part
                            // null, and it is silently dropped.
                            part = if (name == "t") TextPart(placeholder, 1) else null
                            if (part == null) {
                                part = if (name == "m") TextPart(placeholder, 0) else null
                            }
                        }
                    }
                    if (part != null) {
                        parts.add(part)
                    }
                }
                formatter.parts = parts
                // The check runs after the parts are stored. A pattern with no recognized names
                // throws here, before any handler is created.
                if (parts.size == 0) {
                    throw IllegalArgumentException("No recognizable parameter found in the pattern " + "{d} {l}/{t}: {m}")
                }
                handlerConfig.formatter = formatter

                // Fill in defaults for anything left unset
                if (handlerConfig.fileNameGenerator == null) {
                    // Each null check supplies a fallback, so LoggerHandler always receives a
                    // file-name generator, a backup strategy and a clean strategy.
                    handlerConfig.fileNameGenerator = DefaultFileNameGenerator(7)
                }
                if (handlerConfig.backupStrategy == null) {
                    val sizeLimit = TimeLimit()
                    sizeLimit.limit = 1048576L
                    handlerConfig.backupStrategy = BackupStrategyWrapper(1, sizeLimit)
                }
                if (handlerConfig.cleanStrategy == null) {
                    handlerConfig.cleanStrategy = DefaultCleanStrategy(1)
                }
                // Logging is initialized once per call with the file handler. Calling setupLogging
                // again reinitializes LogSetup with a fresh config.
                LogSetup.initialize(config, settings, LoggerHandler(handlerConfig))
            } else {
                LogSetup.initialize(config, settings)
            }
        }

        fun openFocusDetail(activity: Activity, focusId: String) {
            val intent = Intent(activity, FocusDetailActivity::class.java)
            // The receiving activity must read the same focusId extra key.
            intent.putExtra("focusId", focusId)
            activity.startActivity(intent)
        }

        fun buildNightOwlNotifyContent(skipDay: String?): String {
            val resId = R.string.night_owl_reminder_notify_content
            // The reminder time is today's midnight plus the settings dayOffset, the same
            // threshold that shouldShowNightOwlReminder compares against.
            val time = DateTimeUtils.startOfDay(Date()).time + AppSettings.instance.dayOffset
            val reminderTime = DateTimeUtils.formatTime(Date(time), false, false, 6)
            val number = CollectionUtils.randomNumber(5).toString()
            // A null skipDay becomes an empty string, so the format always gets three arguments in
            // order: time, random number, suffix.
            val suffix = skipDay ?: ""
            val args = arrayOf(reminderTime, number, suffix)
            return StringResources.getString(resId, *args)
        }

        // The overlay's own alpha is scaled by ratio before compositing. For example, overlay
        // alpha 200 with ratio 0.5 becomes alpha 100 over the background, and ratio 1 keeps the
        // overlay's alpha unchanged.
        fun withAlpha(background: Int, ratio: Float, overlay: Int): Int = ColorUtils.compositeColors(
            ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * ratio)),
            background
        )

        fun slideInView(view: View) {
            // Views already GONE are left alone, so no animation or listener runs for them.
            if (view.visibility == View.GONE) return
            val anim = ObjectAnimator.ofFloat(
                view, "translationY", 0f,
                StringResources.getDimension(R.dimen.home_back_today_translation_y)
            )
            // The listener receives the view and 0. The animation runs 300 ms from translationY 0
            // to the dimension value.
            anim.addListener(VisibilityAnimatorListener(view, 0))
            anim.duration = 300
            anim.start()
        }

        /** The callers' other name (HomeFragment): [slideInView] moves the view out and hides it. */
        fun slideOutView(view: View) = slideInView(view)

        fun resolveThemeColor(view: View, attrId: Int): Int {
            val context = view.context
            // The attribute is resolved against the view's own context, and the class name is
            // passed along with it.
            val attr = LogSetup.resolveAttr(attrId, view.context, view.javaClass.canonicalName)
            // A nonzero resourceId means the attribute points at a color resource. Otherwise data
            // holds an inline color value that is returned directly.
            return if (attr.resourceId != 0) {
                ContextCompat.getColor(context, attr.resourceId)
            } else {
                attr.data
            }
        }

        // The value is scaled by screen density. For example, 16 dp at density 2.0 gives 32f.
        fun dpToPx(view: View, dp: Int): Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP.toInt(),
            dp.toFloat(),
            view.resources.displayMetrics
        )

        // One transaction creates the TimeRange with a random UUID primary key, the device id, and
        // start and end both set to now. Realm rejects beginTransaction while a transaction is
        // already open on this instance.
        fun createUsageSession(realm: Realm) {
            realm.beginTransaction()
            val timeRange = realm.createObject(TimeRange::class.java, UUID.randomUUID().toString())
            timeRange.deviceId = DataManager.instance.deviceId
            timeRange.start = Date()
            timeRange.end = Date()
            realm.commitTransaction()
        }

        fun mapFileToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            val contentResolver = context.contentResolver
            try {
                // The "r" mode opens the file read-only. A null descriptor returns null, and the
                // use blocks close both the stream and the descriptor before returning.
                contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
                    if (descriptor == null) return null
                    FileInputStream(descriptor.fileDescriptor).use { stream ->
                        val fileChannel = stream.channel
                        val size = fileChannel.size()
                        // The whole file is mapped from offset 0 to its current size. A Java
                        // mapped buffer stays readable after its channel is closed.
                        return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
                    }
                }
            } catch (e: IOException) {
                // Any IOException while opening or mapping is turned into null rather than thrown.
                return null
            }
        }

        // The threshold is inclusive: scale 1.3 returns true and 1.15 returns false.
        fun isLargeFontScale(context: Context): Boolean = context.resources.configuration.fontScale >= 1.3f

        fun selectOnly(clickView: SelectSettingItemView, viewArray: Array<SelectSettingItemView>) {
            // Selection compares with equals. If clickView is not in the array, every item ends up
            // unselected.
            for (v in viewArray) v.isSelected = (clickView == v)
        }

        fun selectIndex(index: Int, viewArray: Array<SelectSettingItemView>) {
            // An index outside the array leaves every item unselected.
            for ((i, v) in viewArray.withIndex()) v.isSelected = (index == i)
        }

        fun runWithRetry(block: () -> Unit) {
            // The first failure is captured instead of thrown. Only an IllegalStateException leads
            // to logging setup and a second attempt, whose result or failure is discarded.
            val failure = kotlin.runCatching { block() }.exceptionOrNull()
            if (failure is IllegalStateException) {
                setupLogging()
                kotlin.runCatching { block() }
            }
        }

        fun runOnIoThread(task: () -> Unit) {
            val handler = TaskRunner(0, task)
            val taskInstance = DayBoundaryTask.instance
            val ioScheduler = ReportRepository.instance.executor
            // The source is built from DayBoundaryTask.instance, runs on the ReportRepository
            // executor, and delivers results on the main-thread scheduler.
            val observable = ReportObservable.create(RxFunctionCallback(8, taskInstance))
                .subscribeOn(ioScheduler)
                .observeOn(ViewHelpers.mainThreadScheduler())
            val callback = CallbackLambda(0, handler)
            // Both the success and the error consumer are built around the same TaskRunner
            // wrapping task.
            observable
                .subscribe(ActionWrapper(1, callback), RxFunctionCallback(9, handler))
        }

        fun createFontCacheFile(context: Context): File? {
            // There is no cache directory, so no temporary font file can be created.
            val cacheDir = context.cacheDir
            if (cacheDir == null) return null
            // The name includes the process and thread ids, so different threads try different
            // name sets.
            val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
            // Up to 100 names are tried, with suffixes 0 to 99. createNewFile returns false when a
            // file already exists, and an IOException just moves on to the next index, so null
            // means all 100 failed.
            for (i in 0..99) {
                val file = File(cacheDir, prefix + i)
                try {
                    if (file.createNewFile()) return file
                } catch (_: IOException) {
                }
            }
            return null
        }

        fun getColorStateListFromArray(context: Context, array: TypedArray, index: Int): ColorStateList? {
            // The attribute's resource id is first resolved through AppCompatResources. The
            // TypedArray's own lookup is used when the attribute is absent, holds no resource id,
            // or the AppCompat lookup returns null.
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val stateList = AppCompatResources.getColorStateList(context, resourceId)
                    if (stateList != null) {
                        return stateList
                    }
                }
            }
            return array.getColorStateList(index)
        }

        fun getColorStateList(context: Context, binding: TintTypedArray, index: Int): ColorStateList? {
            // The same lookup order as getColorStateListFromArray, except that the raw TypedArray
            // is reached through the wrapper and the fallback goes through the wrapper too.
            val array = binding.wrappedTypeArray as TypedArray
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val stateList = AppCompatResources.getColorStateList(context, resourceId)
                    if (stateList != null) {
                        return stateList
                    }
                }
            }
            return binding.getColorStateList(index)
        }

        // The drawable is loaded through the shared AppCompat ResourceManagerInternal instance for
        // the given context.
        fun getDrawableCompat(context: Context, resId: Int): Drawable? = ResourceManagerInternal.get().getDrawable(context, resId)

        fun getDrawableFromArray(context: Context, array: TypedArray, index: Int): Drawable? {
            // A referenced drawable is loaded through getDrawableCompat first, falling back to the
            // TypedArray when it is absent, has id 0, or loads as null.
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val drawable = getDrawableCompat(context, resourceId)
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return array.getDrawable(index)
        }

        fun isLightColor(color: Int): Boolean {
            // Color value 0 is reported as not light without computing luminance. White gives 1.0,
            // so it is light, and black gives 0, so it is not.
            if (color != 0) {
                // Relative luminance is the Y component of XYZ, scaled to 0..1
                return ColorUtils.calculateLuminance(color) > 0.5
            }
            return false
        }

        fun checkRangeIndexes(start: Int, end: Int, size: Int) {
            // The valid range is 0 ≤ start ≤ end ≤ size.
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            LenientFormatter.format("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            indexErrorMessage("end index", end, size)
                        }
                    } else {
                        indexErrorMessage("start index", start, size)
                    }
                )
            }
        }

        fun queryForString(context: Context, uri: Uri, column: String): String? {
            val contentResolver = context.contentResolver
            var cursor: Cursor? = null
            try {
                // Only the single requested column is projected, and only the first row is read.
                cursor = contentResolver.query(uri, arrayOf(column), null, null, null)
                // An empty cursor or an SQL NULL in the first row returns null. A null cursor
                // makes !! throw, and the catch below turns that into null.
                if (cursor!!.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0)
                }
                return null
            } catch (e: Exception) {
                Log.w("DocumentFile", "Failed query: $e")
                return null
            } finally {
                // The cursor is closed on every path, including the early return and the exception
                // path.
                closeCursor(cursor)
            }
        }

        // A RuntimeException from close is rethrown, while checked exceptions are swallowed.
        fun closeCursor(cursor: Cursor?) {
            if (cursor != null) {
                try {
                    cursor.close()
                } catch (t: RuntimeException) {
                    throw t
                } catch (_: Exception) {
                }
            }
        }

        fun bindHomeTimeLine(firstTimelineItem: TimelineItem?, secondTimelineItem: TimelineItem?, loadQuote: Boolean, binding: EditAppLimitBinding) {
            // Only when both items are null are the containers hidden and the quote shown. If
            // either item exists, both containers are shown and the null one is bound with empty
            // values.
            if (firstTimelineItem == null && secondTimelineItem == null) {
                (binding.firstContainer as ConstraintLayout).visibility = View.GONE
                (binding.secondContainer as ConstraintLayout).visibility = View.GONE
                val textView = binding.quoteView as CustomTextView
                textView.visibility = View.VISIBLE
                // A new random quote is picked only when loadQuote is true. Otherwise the quote
                // view keeps its previous text.
                if (loadQuote) {
                    val quotes = PageStack.getResources().getStringArray(R.array.home_quote_array)
                    textView.text = quotes[Random().nextInt(quotes.size)]
                }
            } else {
                (binding.firstContainer as ConstraintLayout).visibility = View.VISIBLE
                (binding.secondContainer as ConstraintLayout).visibility = View.VISIBLE
                (binding.quoteView as CustomTextView).visibility = View.GONE
                bindTagItem(binding.firstTagIcon as TagIconView, binding.firstTitle as CustomTextView, (binding.firstMsg as CustomTextView), firstTimelineItem)
                bindTagItem(binding.secondTagIcon as TagIconView, binding.secondTitle as CustomTextView, (binding.secondMsg as CustomTextView), secondTimelineItem)
            }
        }

        fun bindTagItem(tagIconView: TagIconView, titleView: TextView, msgView: TextView, tagItem: TimelineItem?) {
            // A non-empty emoji takes precedence over the icon resource. A null item ends up with
            // icon resource 0 and null title and message.
            if (!TextUtils.isEmpty(tagItem?.emoji)) {
                tagIconView.setEmoji(tagItem?.emoji)
            } else {
                tagIconView.setImageResource(tagItem?.iconRes ?: 0)
            }
            titleView.text = tagItem?.title
            // Only the first line of the note is shown. For example, "Read\nthen sleep" shows
            // "Read".
            msgView.text = tagItem?.note?.split("\n")?.getOrNull(0)
        }

        fun bindHomeScreenTime(binding: AppOperationBinding, data: HomeDailyData) {
            val progressView = binding.progressView as CircularProgressView
            // The ring and text are reset to zero and the base color first, so the early return
            // below and a null report both leave a cleared state.
            progressView.setProgress(0.0f)
            progressView.setProgressColor(R.color.home_screen_time_ring_progress_bkg)
            val formattedTime = DateTimeUtils.formatDuration(0L)
            val timeText = binding.timeText as CustomTextView
            timeText.text = formattedTime
            val canShow = data.canShowStatistic()
            val titleView = binding.titleView as CustomTextView
            val iconView = binding.iconView as ImageView
            // When statistics may not be shown, the not-pro icon and title are displayed and the
            // time text is hidden.
            if (!canShow) {
                iconView.setImageResource(R.drawable.home_screen_time_not_pro_icon)
                timeText.visibility = View.GONE
                titleView.setText(R.string.home_screen_time_not_pro)
                return
            }
            titleView.setText(R.string.home_screen_time_tips)
            iconView.setImageResource(R.drawable.home_screen_time_icon)
            timeText.visibility = View.VISIBLE
            val dailyReport = data.dailyReport
            if (dailyReport != null) {
                val totalDuration = dailyReport.pickupTotalDuration
                val settings = AppSettings.instance
                val dailyLimit = settings.dailyLimit
                // Progress is a percentage of the daily limit. For example, 90 minutes used
                // against a 120-minute limit gives 75, going over the limit gives more than 100,
                // and a zero limit gives 0.
                progressView.setProgress(if (dailyLimit != 0L) (totalDuration * 100.0f) / dailyLimit else 0.0f)
                // The color switches at total ≥ limit. With a limit of 0, any recorded total uses
                // the over-limit color.
                progressView.setProgressColor(if (totalDuration >= settings.dailyLimit) R.color.home_screen_time_big_ring_progress_bkg else R.color.home_screen_time_ring_progress_bkg)
                timeText.text = DateTimeUtils.formatDuration(totalDuration)
            }
        }

        fun createDataStore(name: String, corruptionHandler: StatisticWrapper?): DataStoreHolder {
            val dispatcher = Dispatchers.IO
            // The SupervisorJob keeps a failing child from cancelling the store's other work on
            // the IO dispatcher. This method never cancels the scope.
            val job = SupervisorJob(null)
            return DataStoreHolder(name, corruptionHandler, NoMigrations, CoroutineScope(job + dispatcher))
        }

        fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
            // A negative minCapacity is treated as an overflowed element count.
            if (minCapacity < 0) throw AssertionError("cannot store more than MAX_VALUE elements")
            // The capacity grows by half plus one. For example, old 4 gives 7, and if min is 10 it
            // becomes highestOneBit(9) shl 1 = 16.
            var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
            if (newCapacity < minCapacity) newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
            // Overflow into a negative value is clamped to Int.MAX_VALUE.
            return if (newCapacity < 0) Int.MAX_VALUE else newCapacity
        }

        fun copyStreamToFile(dest: File, inputStream: InputStream): Boolean {
            // Disk writes are allowed for this thread for the duration of the copy, and the
            // previous StrictMode policy is restored in finally.
            val oldPolicy = StrictMode.allowThreadDiskWrites()
            var fos: FileOutputStream? = null
            try {
                // Passing false overwrites dest rather than appending. inputStream is not closed
                // here, so the caller owns it.
                fos = FileOutputStream(dest, false)
                val buffer = ByteArray(1024)
                while (true) {
                    val n = inputStream.read(buffer)
                    if (n == -1) break
                    fos.write(buffer, 0, n)
                }
                return true
            } catch (e: IOException) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: ${e.message}")
                return false
            } finally {
                closeStream(fos)
                StrictMode.setThreadPolicy(oldPolicy)
            }
        }

        fun closeStream(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    // An IOException from close is ignored, and a null closeable is a no-op.
                    closeable.close()
                } catch (_: IOException) {
                }
            }
        }

        fun copyRawResource(dest: File, resources: Resources, resId: Int): Boolean {
            var ins: InputStream? = null
            return try {
                // A missing resource id throws Resources.NotFoundException, which is not caught
                // here. The opened stream is closed in finally whatever the copy's outcome.
                ins = resources.openRawResource(resId)
                copyStreamToFile(dest, ins)
            } finally {
                closeStream(ins)
            }
        }

        fun indexErrorMessage(desc: String, index: Int, size: Int): String {
            // A negative index is reported before size is checked. For example, ("start index", 7,
            // 5) gives "start index (7) must not be greater than size (5)".
            if (index < 0) return LenientFormatter.format("%s (%s) must not be negative", desc, index)
            if (size < 0) throw IllegalArgumentException("negative size: $size")
            return LenientFormatter.format("%s (%s) must not be greater than size (%s)", desc, index, size)
        }

        fun murmurMix(hash: Int): Int {
            var a = hash
            // The products are computed in Long and truncated back to the low 32 bits, which gives
            // the same result as Int overflow.
            a = (a * -862048943L).toInt()
            a = a.rotateLeft(15)
            a = (a * 461845907L).toInt()
            return a
        }

        fun checkPositionIndex(index: Int, size: Int) {
            // The index may equal size, as for an insertion position. Size 3 accepts 0 to 3.
            if (index < 0 || index > size) throw IndexOutOfBoundsException(indexErrorMessage("index", index, size))
        }

        fun readFontMetadata(ins: InputStream): FontMetadata {
            val rif = FontFileReader(ins)
            // The reader moves forward only by skips from rif.offset. Each field is read from the
            // start of rif.buffer after position(0) and require.
            rif.skip(4)
            val buf = rif.buffer
            buf.position(0)
            rif.require(2)
            val count = buf.short.toInt() and 65535
            // A table count above 100 is rejected before any table records are read.
            if (count > 100) throw IOException("Cannot read metadata.")
            rif.skip(6)
            var metaOffset = -1L
            var i = 0
            // Each table record spans 16 bytes: a 4-byte tag, 4 skipped bytes, a 4-byte unsigned
            // offset, and 4 more skipped bytes. The loop stops at the first matching tag.
            while (i < count) {
                buf.position(0)
                rif.require(4)
                val tag = buf.int
                rif.skip(4)
                val offset = rif.readUnsignedInt()
                rif.skip(4)
                // 'meta' table
                if (1835365473 == tag) {
                    metaOffset = offset
                    break
                }
                i++
            }
            if (metaOffset != -1L) {
                // The absolute table offset becomes a forward skip from the current position. Each
                // entry then holds a tag, an offset relative to the table, and a length.
                rif.skip((metaOffset - rif.offset).toInt())
                rif.skip(12)
                val numMeta = rif.readUnsignedInt()
                var j = 0
                while (j < numMeta) {
                    buf.position(0)
                    rif.require(4)
                    val tag = buf.int
                    val entryOffset = rif.readUnsignedInt()
                    val entryLength = rif.readUnsignedInt()
                    // 'Emji' or 'emji' entry
                    if (1164798569 == tag || 1701669481 == tag) {
                        rif.skip((entryOffset + metaOffset - rif.offset).toInt())
                        val data = ByteBuffer.allocate(entryLength.toInt())
                        // A single read must deliver the whole entry. A short read throws instead
                        // of retrying.
                        val got = ins.read(data.array())
                        if (got.toLong() != entryLength) throw IOException("Needed $entryLength bytes, got $got")
                        val metadata = FontMetadata()
                        data.order(ByteOrder.LITTLE_ENDIAN)
                        // The buffer's position is 0 after allocate, so the first little-endian
                        // int is the offset itself. For example, an offset of 8 gives position 8.
                        val offset = data.getInt(data.position())
                        metadata.position = data.position() + offset
                        metadata.buffer = data
                        return metadata
                    }
                    j++
                }
            }
            // Reached when no matching table or entry exists.
            throw IOException("Cannot read metadata.")
        }

        fun checkElementIndex(index: Int, size: Int) {
            // The index must be below size. Size 3 accepts 0 to 2, and size 0 rejects every index.
            if (index < 0 || index >= size) throw IndexOutOfBoundsException(when {
                index < 0 -> LenientFormatter.format("%s (%s) must not be negative", "index", index)
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> LenientFormatter.format("%s (%s) must be less than size (%s)", "index", index, size)
            })
        }

        // Completion of the Deferred is forwarded to the future's completer. The handler receives
        // the completion cause, which is null on success, and the returned string only labels the
        // future.
        fun asListenableFuture(deferred: Deferred<*>): ListenableFuture<Any?> =
            CallbackToFutureAdapter.getFuture { completer ->
                deferred.invokeOnCompletion { RealmTransactionLambda(9, completer, deferred).invoke(it) }
                "Deferred.asListenableFuture"
            }

        fun shouldShowNightOwlReminder(): Boolean {
            val settings = AppSettings.instance
            // The reminder is on by default when the preference has never been set.
            if (!settings.prefs.getBoolean("openNightOwlReminder", true)) return false
            val now = Calendar.getInstance()
            val hoursMillis = TimeUnit.HOURS.toMillis(now[Calendar.HOUR_OF_DAY].toLong())
            val minutesMillis = TimeUnit.MINUTES.toMillis(now[Calendar.MINUTE].toLong()) + hoursMillis
            // Milliseconds since midnight are built from hour, minute and second, ignoring
            // milliseconds. For example, 23:30:00 gives 84,600,000.
            val timeOfDay = TimeUnit.SECONDS.toMillis(now[Calendar.SECOND].toLong()) + minutesMillis
            val reminderTime = settings.dayOffset
            // Hours up to 4 a.m. count as the end of the previous day
            val adjusted = if (now[Calendar.HOUR_OF_DAY] <= 4) timeOfDay + TimeUnit.HOURS.toMillis(24L) else timeOfDay
            // The check is strictly after: exactly at dayOffset it returns false.
            return adjusted > reminderTime
        }
    }

    override fun hashCode(): Int = when (kind) {
        // With kind 13, every instance of the same subclass shares one hash, since it comes from
        // the class name.
        13 -> this.toString().hashCode()
        else -> super.hashCode()
    }

    override fun toString(): String = when (kind) {
        // An anonymous subclass has no simple name, so !! throws here when kind is 13.
        13 -> this::class.simpleName!!
        else -> super.toString()
    }
}
