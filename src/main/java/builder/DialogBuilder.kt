package builder

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.adapter.ProManager
import app.datamanager.FocusConfig
import app.dialog.OptionDialogFragment
import app.dialog.OptionItem
import app.lifecycle.StringResources
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.Tag
import event.FocusFlipTypeUpdateEvent
import event.FocusModeUpdateEvent
import event.SingleSelectTagEvent
import event.WhiteNoiseUpdateEvent
import io.realm.Realm
import io.realm.Sort
import modes.FocusDefaults
import modes.WhiteNoiseNames
import org.greenrobot.eventbus.EventBus

/**
 * Builds and shows the focus option dialogs (OptionDialogFragment.builder, also read as
 * OptionDialogFragment.instance). As a listener of a dialog's pick (the picked index), [kind] 15
 * stores the flip clock's content (0 the current time, 1 the timer).
 */
class DialogBuilder(val kind: Int) : (Int) -> Unit {

    override fun invoke(index: Int) {
        when (kind) {
            FLIP_CLOCK_TYPE -> {
                FocusConfig.DEFAULT.preferences.edit().putInt("flipClockType", index).apply()
                EventBus.getDefault().post(FocusFlipTypeUpdateEvent())
            }
        }
    }

    @JvmOverloads
    fun createDialog(title: String, items: List<OptionItem>, multiSelect: Boolean = false): OptionDialogFragment =
        OptionDialogFragment.newInstance(title, items, multiSelect)

    /** Normal or strict: the pick is stored as FocusConfig's "focusMode" and posted as FocusModeUpdateEvent. */
    fun showFocusModeDialog(manager: FragmentManager, tag: String) {
        val modes = FocusDefaults.focusModes
        val current = FocusConfig.DEFAULT.focusMode
        val dialog = createDialog(
            StringResources.getString(R.string.focus_mode_dialog_title),
            modes.map { OptionItem(it.name == current, false, FocusDefaults.getModeName(it)) }
        )
        dialog.onItemSelected = { index ->
            val mode = modes[index]
            FocusConfig.DEFAULT.preferences.edit().putString("focusMode", mode.name).apply()
            EventBus.getDefault().post(FocusModeUpdateEvent(mode))
        }
        dialog.show(manager, tag)
    }

    fun chooseFocusMode(manager: FragmentManager, tag: String) = showFocusModeDialog(manager, tag)

    /**
     * The white noises: the pick is stored as FocusConfig's "whiteNoiseType" and posted as
     * WhiteNoiseUpdateEvent; a pro-only one opens the pro page for a user who is not pro.
     */
    fun showWhiteNoiseDialog(activity: Activity, manager: FragmentManager, tag: String) {
        val types = WhiteNoiseNames.types
        val current = FocusConfig.DEFAULT.whiteNoiseType
        val isPro = ProManager.pro
        val dialog = createDialog(
            StringResources.getString(R.string.white_noise_dialog_title),
            types.map { OptionItem(it == current, !isPro && WhiteNoiseNames.isProOnly(it), WhiteNoiseNames.getName(it)) }
        )
        dialog.onItemSelected = { index ->
            val type = types[index]
            if (!ProManager.pro && WhiteNoiseNames.isProOnly(type)) {
                PageTable.intentFor(activity, PageId(8))?.let { activity.startActivity(it) }
            } else {
                FocusConfig.DEFAULT.preferences.edit().putString("whiteNoiseType", type).apply()
                EventBus.getDefault().post(WhiteNoiseUpdateEvent())
            }
        }
        dialog.show(manager, tag)
    }

    fun singleSelectWhiteNoise(activity: Activity, manager: FragmentManager, tag: String) =
        showWhiteNoiseDialog(activity, manager, tag)

    /**
     * The tags, in their order (with a first "none" choice when [hasNoneOption]): the pick is
     * posted as SingleSelectTagEvent with [tag] as its source.
     */
    fun singleSelectTag(manager: FragmentManager, selected: Tag?, tag: String, hasNoneOption: Boolean, realm: Realm) {
        val tags: List<Tag?> = (if (hasNoneOption) listOf<Tag?>(null) else emptyList()) +
            realm.where(Tag::class.java).sort("sort", Sort.ASCENDING).findAll()
        val dialog = createDialog(
            StringResources.getString(R.string.focus_tag_dialog_title),
            tags.map {
                OptionItem(it?.id == selected?.id, false, it?.compactTitle() ?: StringResources.getString(R.string.focus_tag_none))
            }
        )
        dialog.onItemSelected = { index -> EventBus.getDefault().post(SingleSelectTagEvent(tag, tags[index])) }
        dialog.show(manager, tag)
    }

    /** The recorded apps, each checked when it may be used during a focus (App.focusWhiteList); a pick toggles it. */
    fun editFocusWhiteList(manager: FragmentManager, tag: String, realm: Realm) {
        val apps = realm.where(App::class.java).sort("label", Sort.ASCENDING).findAll().toList()
        val dialog = createDialog(
            StringResources.getString(R.string.focus_white_list_title),
            apps.map { OptionItem(it.focusWhiteList, false, it.label) },
            multiSelect = true
        )
        dialog.onItemSelected = { index ->
            val app = apps[index]
            realm.executeTransaction {
                app.focusWhiteList = !app.focusWhiteList
                it.insertOrUpdate(app)
            }
        }
        dialog.show(manager, tag)
    }

    companion object {
        const val FLIP_CLOCK_TYPE = 15
    }
}
