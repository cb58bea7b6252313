/*
 * Runs one deferred action chosen by kind, so a single Runnable type can be posted to handlers,
 * executors and threads. Each branch casts target and argument to the types it expects, so the
 * pair given to the constructor must match the kind or run() throws ClassCastException. Kind 0 is
 * posted by EventHandler kind 0 after a statistic page is cached, and it refreshes the view only
 * if the pager is close to that page. The fields are set once at construction, and run() never
 * changes them.
 */
package app.parcel

import app.databinding.TimelineItemBinding
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.`PurchasesOrchestrator$Companion$canMakePayments$2$1`
import com.revenuecat.purchases.common.Dispatcher
import com.revenuecat.purchases.common.diagnostics.DiagnosticsEntry
import com.revenuecat.purchases.common.diagnostics.DiagnosticsTracker
import com.revenuecat.purchases.google.BillingWrapper
import com.revenuecat.purchases.interfaces.Callback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StrictMode
import android.util.Log
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import androidx.core.content.res.ResourcesCompat

/**
 * Holds a kind code and two untyped slots that run() reads only through the casts of the branch
 * that kind selects.
 */
class DeferredTask : Runnable {

    /**
     * Kinds 0 to 16 each have their own branch; any other value falls to the else branch, which
     * reads only argument, as a Context, and ignores target.
     */
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(
        kind: Int, target: Any?, argument: Any?
    ) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    override fun run() {
        when (kind) {
            0 -> {
                // EventHandler kind 0 posts this on the presenter's mainHandler once the page in
                // msg.arg1 is cached, so the view is touched on that handler's thread.
                val presenter: AbstractStatisticPresenter = this.target as AbstractStatisticPresenter
                val msg: Message = this.argument as Message
                // With the pager on item 10, a message for page 9 or 11 refreshes because the
                // distance is 1, and one for page 12 does not because the distance is 2.
                val activity: NewStatisticBaseActivity = presenter.mvpView as NewStatisticBaseActivity
                // 如果新页在前后两页 尝试刷新
                if (Math.abs(
                        (activity.binding.pager as ViewPager2).currentItem - msg.arg1
                    ) < 2
                ) {
                    (presenter.mvpView as StatisticPresenterView).refresh()
                }
            }

            // Hands the loaded Typeface to the font callback held in target.
            1 -> (this.target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)

            // The false argument tells JobScheduler that the job does not need to be rescheduled.
            2 -> {
                (this.target as JobInfoSchedulerService).jobFinished(this.argument as JobParameters, false)
            }

            // For a list of 5 items this scrolls to position 4.
            3 ->                 // 滚动到最后一项
            {
                ((target as TimelineItemBinding).recyclerView as RecyclerView).scrollToPosition((argument as List<*>).size - 1)
            }

            4 -> {
                val provider = target as c3.p_2<Any>
                val delegate = argument as A3.b_2<Any>
                // provide() may run once. After a first call, b holds that delegate and no longer
                // equals c3.p_2.d, so a second call throws before a is touched.
                if (provider.b !== c3.p_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                var handler: A3.a_2<Any>?
                synchronized(provider) {
                    handler = provider.a
                    provider.a = null
                    provider.b = delegate
                }
                handler!!.d(delegate)
            }

            5 -> {
                val lazySet = target as c3.n_2<Any>
                val delegate = argument as A3.b_2<Any>
                // Under the lock, the delegate is queued in a while b is null. Once b exists, the
                // value from delegate.get() is added to b instead.
                synchronized(lazySet) {
                    if (lazySet.b == null) {
                        lazySet.a.add(delegate)
                    } else {
                        lazySet.b.add(delegate.get())
                    }
                }
            }

            6 -> {
                val activity = target as BasePageActivity
                activity.startActivity(argument as Intent)
            }

            // Kinds 7 to 11 forward target and argument, in that order, to static helpers.
            7 -> `PurchasesOrchestrator$Companion$canMakePayments$2$1`.a(target as W0.c_2, argument as Callback<Boolean>)

            8 -> Dispatcher.b(target as Runnable, argument as Dispatcher)

            9 -> DiagnosticsTracker.a(target as DiagnosticsTracker, argument as DiagnosticsEntry)

            10 -> BillingWrapper.c(target as W0.k_2, argument as BillingWrapper)

            11 -> BillingWrapper.f(target as (PurchasesError) -> Unit, argument as PurchasesError)

            12 -> {
                // setThreadPriority with one argument changes the calling thread. The priority
                // from c and the optional policy from d therefore apply to the thread that then
                // runs argument.
                val threadFactory = target as d3.a_2
                android.os.Process.setThreadPriority(
                    threadFactory.c
                )
                val policy = threadFactory.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(
                        policy
                    )
                }
                (argument as Runnable).run()
            }

            13 -> {
                val task = target as Callable<*>
                // The result of call() goes to i and an Exception goes to j. An Error is not
                // caught and propagates out of run().
                val completer = argument as StatisticWrapper
                try {
                    val result: Any? = task.call()
                    (completer.target as d3.h<Any?>).i(result)
                } catch (e: Exception) {
                    (completer.target as d3.h<Any?>).j(e)
                }
            }

            14 -> {
                val majorTask = argument as Runnable
                val executor = target as g.n_2
                // finally makes executor.a() run even when majorTask throws, and the exception
                // still propagates afterwards.
                try {
                    majorTask.run()
                } finally {
                    executor.a()
                }
            }

            15 -> {
                // Logs the violation with the name taken from target, then throws it. The thread
                // running this task gets that exception unless something above run() catches it.
                val violation = argument as k0.g_2
                Log.e(
                    "FragmentStrictMode",
                    "Policy violation with PENALTY_DEATH in " + (target as String),
                    violation
                )
                throw violation
            }

            16 -> {
                val sender = target as o3.c_2
                try {
                    // Only a transport of type H1.t_2 is used. Any other value is logged at WARN,
                    // if that tag is loggable, and skipped.
                    val transport = sender.h
                    val priority = E1.c_2.HIGHEST
                    if (transport is H1.t_2<*>) {
                        val transportContext = transport.a.b(priority)
                        H1.u_2.a().d.a(transportContext, 1)
                    } else {
                        val tag = "TRuntime." + "ForcedSender"
                        if (Log.isLoggable(
                                tag, Log.WARN
                            )
                        ) {
                            Log.w(
                                tag, "Expected instance of `TransportImpl`, got `" + transport + "`."
                            )
                        }
                    }
                } catch (e: Exception) {
                    // failures are ignored, the latch is released anyway
                }
                (argument as CountDownLatch).countDown()
            }

            else -> {
                // This branch ignores target.
                val context: Context = argument as Context

                val handler: Handler = w0.h.a(
                    Looper.getMainLooper()
                )

                // nextInt(max(1000, 1)) is nextInt(1000), which gives 0 to 999, so the post waits
                // 5000 to 5999 ms. A draw of 250, for example, gives 5250 ms.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(
                    g.k_2(context, 1), (delay + 5000).toLong()
                )
            }
        }
    }
}
