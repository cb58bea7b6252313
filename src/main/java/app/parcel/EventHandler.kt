/*
 * Handles messages in one of several ways chosen by kind. It can load a missing statistic page and
 * then ask the main handler to refresh, relay a session update, route dialog button clicks, run a
 * Realm transaction, or drain queued broadcasts to their receivers. The constructors fix the kind:
 * the session constructor uses the main looper and keeps the coroutine context in state, the
 * no-argument one sets kind 2 and leaves state empty, and the general one takes both from the
 * caller. state is read only through the cast of the active branch.
 */
package app.parcel

import J3.S_2
import K5.z_2
import app.datamanager.DataManager
import app.log.AppUtils
import app.screentime.RealmTransactionLambda
import android.content.DialogInterface
import android.content.Intent
import android.os.BaseBundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import io.realm.Realm
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import app.time.PageDates

class EventHandler : Handler {
    val kind: Int

    var state: Any? = null

    constructor(
        state: Any?, looper: Looper, kind: Int
    ) : super(looper) {
        this.kind = kind
        this.state = state
    }

    /**
     * Kind 2 reads state as a WeakReference when a button message arrives, so state must be
     * assigned before then. This constructor uses the looper of the thread that creates the
     * handler.
     */
    constructor() : super() {
        this.kind = 2
    }

    constructor(backgroundDispatcher: CoroutineContext) : super(
        Looper.getMainLooper()
    ) {
        this.kind = 1
        this.state = backgroundDispatcher
    }

    override fun handleMessage(
        message: Message
    ) {
        when (this.kind) {
            0 -> {
                val presenter: AbstractStatisticPresenter = this.state as AbstractStatisticPresenter
                val msg = message
                // The page is loaded only when the current type's cache has no entry at arg1. The
                // refresh below is posted in either case.
                if (presenter.pageCaches[presenter.typeIndex].get(msg.arg1) == null) {
                    val time = PageDates.dateAt(presenter.typeIndex, msg.arg1)

                    val position: Int = msg.arg1

                    presenter.loadAndCachePage(time, position)
                }
                AppUtils.showMessage("getDataByPosition", "handleMessage,position:" + msg.arg1)
                // The refresh goes through mainHandler as DeferredTask kind 0 instead of running
                // here, and it takes effect only if the pager is within one page of arg1.
                presenter.mainHandler.post(
                    DeferredTask(
                        0, presenter, msg
                    )
                )
            }

            1 -> if (message.what == 3) {
                val data: BaseBundle? = message.data
                // A missing bundle or a missing key yields an empty payload rather than null.
                val sessionUpdatedPayload: String =
                    data?.getString("SessionUpdateExtra") ?: ""

                Log.d(
                    "SessionLifecycleClient", "Session update received: $sessionUpdatedPayload"
                )
                z_2.k(
                    z_2.a(this.state as CoroutineContext), null, null, S_2(
                        sessionUpdatedPayload, null
                    ), 3
                )
            } else {
                // Any what other than 3 is logged and then passed to the base Handler.
                Log.w(
                    "SessionLifecycleClient",
                    "Received unexpected event from the SessionLifecycleService: $message"
                )
                super.handleMessage(message)
            }

            2 -> {
                val what = message.what
                // The DialogInterface button codes go to the listener in obj. Code 1 dismisses the
                // dialog in obj, and any other code is ignored.
                if (what != DialogInterface.BUTTON_NEUTRAL && what != DialogInterface.BUTTON_NEGATIVE && what != DialogInterface.BUTTON_POSITIVE) {
                    if (what == 1) {
                        val dialogInterface = message.obj as DialogInterface
                        dialogInterface.dismiss()
                    }
                } else {
                    val onClickListener = message.obj as DialogInterface.OnClickListener
                    // The dialog is held weakly. If it has been collected, get() returns null and
                    // the listener receives a null dialog.
                    val dialog = (this.state as WeakReference<DialogInterface>).get()
                    onClickListener.onClick(dialog, message.what)
                }
            }

            3 -> {
                // Each message opens the default Realm on this handler's thread and runs
                // RealmTransactionLambda kind 7, which is bound to the message and the
                // DataManager.
                val task = RealmTransactionLambda(7, message, this.state as DataManager)
                var realm: io.realm.BaseRealm? = null
                // The realm is closed in finally, even when the transaction throws, unless isClosed
                // reports true.
                try {
                    realm = Realm.getDefaultInstance()
                    task.invoke(realm)
                } finally {
                    if (realm != null && !realm.isClosed) {
                        realm.close()
                    }
                }
            }

            else -> {
                if (message.what == 1) {
                    val manager = this.state as r0.b_2
                    // Drains manager.d in rounds. Each round copies and clears the list under the
                    // lock on manager.b and then delivers outside the lock, so a receiver may
                    // enqueue new entries that the next round picks up.
                    while (true) {
                        var size: Int

                        var records: Array<n2.a0_2>

                        synchronized(manager.b) {
                            size = manager.d.size
                            if (size <= 0) {
                                // return leaves handleMessage entirely, so a message whose what is
                                // 1 never reaches super.handleMessage.
                                return
                            }
                            records = manager.d.toTypedArray()
                            manager.d.clear()
                        }
                        for (i in 0 until size) {
                            val record: n2.a0_2 = records[i]
                            val receivers = record.c as ArrayList<*>
                            val receiverCount = receivers.size
                            for (j in 0 until receiverCount) {
                                val receiver: r0.a_2 =
                                    receivers[j] as r0.a_2
                                // Receivers whose d is true are skipped. Each remaining receiver
                                // gets manager.a and the record's Intent, in list order.
                                if (!receiver.d) {
                                    receiver.b.onReceive(
                                        manager.a, record.b as Intent
                                    )
                                }
                            }
                        }
                    }
                }
                super.handleMessage(message)
            }
        }
    }
}
