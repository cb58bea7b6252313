/*
 * Handles the report alarm broadcast. For the matching action it reads the report type and
 * notifies DataManager. It then keeps the broadcast alive with goAsync while a delayed source on
 * the repository's timer scheduler emits. The chain runs on the work scheduler, and on the main
 * thread ReportAction runs before the pending result is finished.
 */
package com.solviria.offscreen.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.datamanager.DataManager
import app.jobs.ActionWrapper
import app.jobs.ReportAction
import operators.DelayedSource
import reactive.ReportObservable
import reactive.ReportSubscriber
import rx.android.schedulers.AndroidSchedulers
import app.util.ReportRepository
import java.util.concurrent.TimeUnit

class ReportAlarmReceiver: BroadcastReceiver() {

    companion object {
        @JvmField
        val TEN_HOURS_MILLIS = TimeUnit.HOURS.toMillis(10)
        @JvmField
        val TWELVE_HOURS_MILLIS = TimeUnit.HOURS.toMillis(12) + TimeUnit.MINUTES.toMillis(0)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if(TextUtils.equals(intent.action, "com.solviria.offscreen.ReportAlarmReceiver")){
            // A missing extra gives type 0, which is passed on to ReportAction.
            val type = intent.getIntExtra("type",0)
            DataManager.instance.notifyHandler()
            val repository = ReportRepository.instance
            // Runs on the work scheduler and delivers to the main thread, where ReportAction uses
            // the context; the broadcast is held (goAsync) until the report action has run.
            val pendingResult = goAsync()
            ReportObservable.wrap(DelayedSource(TimeUnit.SECONDS, repository.timerScheduler))
                .subscribeOn(repository.workScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReportSubscriber(
                    ActionWrapper(0, { ReportAction(type, 1, context)(); pendingResult.finish() })
                ))
        }

    }
}
