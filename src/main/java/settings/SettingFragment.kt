/*
 * Builds the settings tab and keeps its values current. onCreateView inflates the layout, attaches
 * a click listener to each row in ROWS and wires the two switches. It also registers for EventBus
 * and preference changes, and onDestroyView undoes both registrations. refresh rewrites the pro,
 * week start and time format rows; it runs on resume, on a pro update event and when either of
 * those two preference keys changes.
 */
package settings

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.ProManager
import app.adapter.ProUpdateEvent
import app.lifecycle.BackgroundDispatcher
import app.registry.EventRegistry
import app.settings.AppSettings
import app.settings.click.SaveLogToLocalAction
import app.settings.click.SettingItemClickListener
import app.settings.listeners.CheckedChangeDispatcher
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.PageFragment
import com.solviria.offscreen.setting.view.SwitchSettingItemView
import com.solviria.offscreen.setting.view.TextSettingItemView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The settings tab: one row a setting, each handled by SettingItemClickListener (its type), the
 * switches by CheckedChangeDispatcher (auto backup) and SaveLogToLocalAction.
 */
class SettingFragment : PageFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onCreateView; the switch getters and refresh fail if they are used before that.
     */
    private lateinit var root: View

    /**
     * Page id 6 identifies this tab.
     */
    override fun getPageId() = PageId(6)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        root = inflater.inflate(R.layout.fragment_setting, container, false)
        // Each row gets its own listener carrying the type from ROWS.
        for ((id, type) in ROWS) {
            root.findViewById<View>(id).setOnClickListener(SettingItemClickListener(this, type))
        }
        // Restores the saved state without firing the listener, so showing the page never toggles
        // auto backup.
        autoBackup.setCheckedNotCallListener(AppSettings.instance.prefs.getBoolean("autoBackup", false))
        // Any kind outside CheckedChangeDispatcher's constants is the auto backup switch.
        autoBackup.setOnCheckedChangeListener(CheckedChangeDispatcher(AUTO_BACKUP, this))
        // Same for the local log switch, whose default is off.
        saveLog.setCheckedNotCallListener(AppSettings.instance.prefs.getBoolean("saveLogToLocal", false))
        // The log setting change runs on the background dispatcher, off the main thread.
        saveLog.setOnCheckedChangeListener { _, isChecked ->
            BackgroundDispatcher.execute(SaveLogToLocalAction(isChecked), false)
        }
        // EventBus throws if the same subscriber registers twice, and this runs each time the view
        // is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A pick in the week start / time format dialogs shows at once (the page stays resumed).
        AppSettings.instance.prefs.registerOnSharedPreferenceChangeListener(this)
        return root
    }

    /**
     * Looked up on every access instead of being cached.
     */
    private val autoBackup: SwitchSettingItemView get() = root.findViewById(R.id.setting_auto_backup)
    private val saveLog: SwitchSettingItemView get() = root.findViewById(R.id.setting_save_log)

    override fun onResume() {
        super.onResume()
        // Picks up changes made on other pages while this tab was hidden.
        refresh()
    }

    /** The values the rows show: pro state, week start, time format. */
    fun refresh() {
        root.findViewById<TextSettingItemView>(R.id.setting_pro).setText(
            if (ProManager.isPro()) R.string.setting_pro_title else R.string.setting_not_pro_title
        )
        // Sunday first shows the seventh weekday name; otherwise it shows the first.
        root.findViewById<TextSettingItemView>(R.id.setting_week_starts).setText(
            if (AppSettings.instance.isSundayFirst) R.string.calendar_week_day_7 else R.string.calendar_week_day_1
        )
        // An unset preference shows the 12-hour format.
        root.findViewById<TextSettingItemView>(R.id.setting_time_format).setText(
            if (AppSettings.instance.prefs.getBoolean("24HFormat", false)) R.string.setting_time_format_24h
            else R.string.setting_time_format_12h
        )
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Only the two keys that refresh displays trigger a redraw.
        if (key == "isSundayFirst" || key == "24HFormat") refresh()
    }

    /**
     * Runs on the main thread because refresh updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(event: ProUpdateEvent) {
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the EventBus registration in onCreateView.
        EventRegistry.unregister(this)
        // Pairs with the preference listener registration in onCreateView, so a destroyed view is
        // not refreshed.
        AppSettings.instance.prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    companion object {
        /**
         * The kind that CheckedChangeDispatcher receives for the auto backup switch.
         */
        const val AUTO_BACKUP = 6

        /** Each row and the SettingItemClickListener type it stands for. */
        val ROWS = listOf(
            R.id.setting_pro to 12,
            R.id.setting_screen_time_challenge to 14,
            R.id.setting_pickup_times_challenge to 3,
            R.id.setting_continuous_use_challenge to 6,
            R.id.setting_night_owl_reminder to 5,
            R.id.setting_app_limit to 7,
            R.id.setting_always_allowed to 8,
            R.id.setting_not_record to 9,
            R.id.setting_week_starts to 10,
            R.id.setting_time_format to 11,
            R.id.setting_permission to 0,
            R.id.setting_restore_backup to 15,
            R.id.setting_pro_features to 13,
            R.id.setting_help to 1,
            R.id.setting_rate_app_store to 16,
            R.id.setting_rate_play_store to 17,
            R.id.setting_share to 18,
            R.id.setting_feedback to 19,
            R.id.setting_privacy to 2,
            R.id.setting_terms to 4,
        )
    }
}
