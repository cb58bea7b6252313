/*
 * Finds the limit row, the switch and the tip text, then registers with EventBus and fills each
 * view from the stored settings. A pick from the limit dialog is stored by AdapterHolder. The
 * limit row changes only when a PickupLimitUpdateEvent arrives, so the activity must stay
 * registered until onDestroy, which passes it to EventRegistry.unregister. The tip is worked out
 * once, from every Daily row in Realm.
 */
package com.solviria.offscreen.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.bridge.AdapterHolder
import app.events.PickupLimitUpdateEvent
import app.registry.EventRegistry
import app.settings.AppSettings
import app.settings.listeners.CheckedChangeDispatcher
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import dialogs.AlertDialogBuilder
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Settings page for the most pickups a day and its notification switch, with a tip comparing the
 * limit against the user's average pickups.
 */
class PickupTimesChallengeActivity : BasePageActivity() {

    lateinit var limitView: TextSettingItemView
    lateinit var switchView: SwitchSettingItemView
    lateinit var tipsView: CustomTextView

    override fun createPageId(): PageId = PageId(10)

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_pickup_times_challenge)
        limitView = findViewById(R.id.pickup_times_challenge_limit)
        switchView = findViewById(R.id.pickup_times_challenge_switch)
        tipsView = findViewById(R.id.pickup_times_challenge_tips)

        // EventBus throws if the same subscriber registers twice, so it only registers when it is
        // not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Shows the stored limit only at creation; later changes arrive through
        // onPickupLimitUpdateEvent.
        updateLimit(AppSettings.instance.getPickupsLimit())
        limitView.setOnClickListener { pickLimit() }

        // The same key and default that refreshViews reads, so the switch and the row's visibility
        // agree.
        switchView.setChecked(AppSettings.instance.prefs.getBoolean("openPickupTimes", true))
        switchView.setOnCheckedChangeListener(CheckedChangeDispatcher(CheckedChangeDispatcher.PICKUP_TIMES, this))
        refreshViews()

        // Averaged over the days that had any pickup.
        var realm: Realm? = null
        // copyFromRealm detaches the rows so they can still be read after the Realm is closed in
        // finally. The null check covers getDefaultInstance throwing before realm is set.
        val dailies: List<Daily> = try {
            realm = Realm.getDefaultInstance()
            realm.copyFromRealm(realm.where(Daily::class.java).findAll())
        } finally {
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
        val days = dailies.count { it.pickupTimes > 0 }
        // Integer division: pickups of 10, 0 and 25 give days 2, sum 35, average 17. No rows, or
        // only zeros, give 0.
        val average = if (days == 0) 0 else dailies.sumOf { it.pickupTimes } / days
        // The tip uses the default limit, not the one currently picked.
        tipsView.text = getString(R.string.pickup_times_challenge_tips, AppSettings.DEFAULT_PICKUPS_LIMIT, average)
    }

    /** The limits to pick from go through AdapterHolder, which stores the picked one. */
    private fun pickLimit() {
        val labels = LIMITS.map { getString(R.string.pickup_times_challenge_limit_value, it) as CharSequence }
        // One label for each LIMITS entry in the same order, so the tapped index selects
        // LIMITS[index].
        AlertDialogBuilder(this)
            .setTitle(R.string.pickup_times_challenge_limit_title)
            .listItems(labels) { dialog, index, _ ->
                AdapterHolder(LIMITS).setMaxPickupTimesSingleDay(index)
                dialog.dismiss()
            }
            .show()
    }

    private fun updateLimit(limit: Int) {
        limitView.setText(getString(R.string.pickup_times_challenge_limit_value, limit))
    }

    /** The limit row shows only while the pickup notification is on. */
    fun refreshViews() {
        val on = AppSettings.instance.prefs.getBoolean("openPickupTimes", true)
        // GONE, not INVISIBLE, so the hidden row takes no space.
        limitView.visibility = if (on) android.view.View.VISIBLE else android.view.View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPickupLimitUpdateEvent(event: PickupLimitUpdateEvent) {
        updateLimit(event.limit)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventRegistry.unregister(this)
    }

    companion object {
        /**
         * The dialog rows, in this order; the index AdapterHolder gets refers to this list.
         */
        val LIMITS = listOf(30, 50, 80, 100, 150, 200)

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PickupTimesChallengeActivity::class.java))
        }
    }
}
