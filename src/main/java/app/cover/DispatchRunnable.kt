/*
 * Runnable that packs many unrelated posted tasks into one class. It picks the branch by kind and
 * casts target to the type that branch needs, so a wrong kind and target pairing fails with a
 * ClassCastException when it runs. Two branches build a QR code image off the main thread and
 * deliver it back. Others nudge views, sheets, lifecycle registries and executors, and one loads
 * an emoji font and reports the result to the loader's callback under its lock. Any kind not
 * listed, including values above 17, falls to the CarouselLayoutManager branch.
 */
package app.cover

import android.content.Context
import android.graphics.Color
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.n_2
import androidx.activity.p_2
import androidx.lifecycle.O_2
import androidx.lifecycle.Lifecycle
import androidx.emoji2.text.MetadataRepo
import app.async.AsyncJob
import app.databinding.ChooseTimerBinding
import app.dispatch.WorkDispatcher
import app.endicon.ClearIconDelegate
import app.endicon.DropdownIconDelegate
import app.execution.SerialExecutor
import app.files.FileMapper
import app.fonts.FontLoader
import app.jobs.CallbackLambda
import app.jobs.ResultConsumer
import app.lifecycle.StringResources
import app.screentime.DispatchLambda
import app.rx.SchedulerHolder
import app.sheet.SheetSettleTask
import app.jobs.ActionWrapper
import app.typeface.TypefaceHelper
import app.util.QrCodeTask
import res.ColorRes
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.focus.focusing.FocusingClockActivity
import com.solviria.offscreen.report.ReportItemViewBottom
import com.revenuecat.purchases.amazon.AmazonBilling
import viewutils.ViewHelpers

class DispatchRunnable(
    val kind: Int,
    val target: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            // FocusNotifyView posts this as its auto-hide task.
            0 -> (target as FocusNotifyView).controller.dismiss()
            1 -> {
                val v = target as ReportItemViewBottom
                val qrCode = v.binding.reportItemViewBottomQrCode as ImageView
                val qrColor = StringResources.getColor(ColorRes.report_share_qr_color)
                // Build the QR bitmap on the io scheduler and deliver it to the image view.
                val task = QrCodeTask(qrColor)
                val callback = CallbackLambda(3, qrCode)
                val io = SchedulerHolder.defaults.io
                val job = AsyncJob.create(ActionWrapper(8, task)).runOn(io)
                    .deliverOn(ViewHelpers.mainThreadScheduler())
                val onSuccess = DispatchLambda(7, callback)
                // The success handler and the error handler both wrap the same CallbackLambda
                // bound to the QR image view.
                job.subscribe(ResultConsumer(1, onSuccess), ActionWrapper(9, callback))
            }
            // Flags 0 pass no extra options to showSoftInput.
            2 -> {
                val view = target as View
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
            }
            3 -> {
                val tracker = target as SheetSettleTask
                // The posted flag is cleared first on every run, before the drag helper is asked
                // to settle further; while settling continues, the tracker is asked to continue
                // toward the same targetState.
                tracker.posted = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i_2
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    tracker.continueSettling(tracker.targetState)
                } else if (behavior.h_2 == 2) {
                    behavior.s(tracker.targetState)
                }
            }
            4 -> {
                val dispatcher = target as WorkDispatcher
                (dispatcher.executor as SerialExecutor).execute(ActionWrapper(4, dispatcher))
            }
            5 -> (target as ClearIconDelegate).animateIcon(true)
            6 -> {
                val delegate = target as DropdownIconDelegate
                // Keeps the end icon's checked state and popupDirty in step with whether the
                // dropdown popup is showing at this moment.
                val popupShowing = delegate.autoCompleteTextView.isPopupShowing
                delegate.setEndIconChecked(popupShowing)
                delegate.popupDirty = popupShowing
            }
            // Throws if the layout has no edit text.
            7 -> (target as TextInputLayout).editText!!.requestLayout()
            8 -> {
                val binding = target as ChooseTimerBinding
                // Same QR pipeline as kind 1, but drawn in black on the timer share view.
                val qrCode = binding.shareQrCode as ImageView
                val task = QrCodeTask(Color.BLACK)
                val callback = CallbackLambda(3, qrCode)
                val io = SchedulerHolder.defaults.io
                val job = AsyncJob.create(ActionWrapper(8, task)).runOn(io)
                    .deliverOn(ViewHelpers.mainThreadScheduler())
                val onSuccess = DispatchLambda(7, callback)
                job.subscribe(ResultConsumer(1, onSuccess), ActionWrapper(9, callback))
            }
            9 -> (target as ComponentActivity).invalidateOptionsMenu()
            10 -> {
                val h = target as n_2
                val d = h.b
                if (d != null) {
                    d.run()
                    h.b = null
                }
            }
            11 -> p_2.a(target as p_2)
            12 -> {
                val h = target as O_2
                val resumed = h.b
                val registry = h.i
                // ON_PAUSE is always handled before ON_STOP within one run, and ON_STOP fires only
                // once the flag set alongside ON_PAUSE is true, whether that happened in this run
                // or an earlier one.
                if (resumed == 0) {
                    h.c = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (h.a == 0 && h.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    h.d = true
                }
            }
            13 -> (target as com.google.android.material.timepicker.e_2).i()
            14 -> (target as BasePageActivity).onStartPageAnimEnd()
            15 -> FocusingClockActivity.runPendingUpdate(target as FocusingClockActivity)
            16 -> AmazonBilling.a(target as AmazonBilling)
            17 -> {
                val loader = target as FontLoader
                // The callback is read under the loader's lock; if none is set, no font is
                // fetched.
                val pending = synchronized(loader.lock) { loader.callback }
                if (pending == null) return
                else {
                    try {
                        val fontInfo = loader.fetchFont()
                        val fontFetchResultCode = fontInfo.resultCode
                        if (fontFetchResultCode == 2) {
                            synchronized(loader.lock) {
                            }
                        }
                        // Any result code other than 0 becomes an exception, so the catch below
                        // reports it through onFailed.
                        if (fontFetchResultCode != 0) throw RuntimeException(
                            "fetchFonts result is not OK. ($fontFetchResultCode)"
                        )
                        var configResult: MetadataRepo? = null
                        try {
                            // The two trace sections nest, and each finally ends the innermost
                            // open one, so the sections stay balanced even when the typeface or
                            // buffer step throws.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val typeface = TypefaceHelper.impl.createFromFontInfo(
                                loader.context, arrayOf(fontInfo), 0
                            )
                            val buffer = FileMapper.mapFile(loader.context, fontInfo.uri)
                            // A typeface and a mapped font buffer are both required to build the
                            // MetadataRepo.
                            if (buffer == null || typeface == null) throw RuntimeException("Unable to open file.")
                            else {
                                try {
                                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                                    configResult = MetadataRepo.create(typeface, buffer)
                                } finally {
                                    Trace.endSection()
                                }
                            }
                        } finally {
                            Trace.endSection()
                        }
                        // The callback is read again under the lock instead of reusing pending,
                        // and is skipped if it is null by now; cleanUp runs after either outcome.
                        synchronized(loader.lock) {
                            val callback = loader.callback
                            callback?.onLoaded(configResult)
                        }
                        loader.cleanUp()
                    } catch (t: Throwable) {
                        synchronized(loader.lock) {
                            val callback = loader.callback
                            callback?.onFailed(t)
                        }
                        loader.cleanUp()
                    }
                }
            }
            else -> (target as CarouselLayoutManager).m0()
        }
    }
}
