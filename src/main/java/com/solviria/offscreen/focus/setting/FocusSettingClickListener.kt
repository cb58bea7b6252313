/*
 * Opens the setting dialog for the row tapped on the focus settings page, chosen by the action
 * number given at construction. Branches 2, 3 and the else branch read the current value from
 * FocusConfig.DEFAULT and build OptionItem rows with that value marked. Each dialog is shown on
 * the fragment's child fragment manager under one shared tag, and these branches attach a
 * selection listener before showing it. The white noise and focus mode dialogs come ready-made
 * from the builder. The two pause dialogs are gated on Pro status and send free users to the Pro
 * page instead.
 */
package com.solviria.offscreen.focus.setting

import android.view.View

import builder.DialogBuilder
import app.lifecycle.StringResources as ResourceUtils
import app.datamanager.FocusConfig
import app.dialog.OptionDialogFragment
import app.dialog.OptionItem
import option.PauseCountListener
import app.adapter.ProManager
import res.StringIds
import app.util.DateTimeUtils
import views.ViewFinder

import java.util.concurrent.TimeUnit

class FocusSettingClickListener(
    val fragment: FocusGeneralSettingFragment,
    val action: Int
) : View.OnClickListener {
    /**
     * The builder is read from OptionDialogFragment on each click. The clicked view is never used,
     * so only action decides which dialog opens.
     */
    override fun onClick(view: View?) {
        val dialogBuilder = OptionDialogFragment.builder
        when (action) {
            0 -> {
                dialogBuilder.showWhiteNoiseDialog(
                    fragment.requireActivity(),
                    fragment.childFragmentManager,
                    "FocusGeneralSettingFragment"
                )
            }
            1 -> {
                dialogBuilder.showFocusModeDialog(
                    fragment.childFragmentManager,
                    "FocusGeneralSettingFragment"
                )
            }
            2 -> {
                if (ProManager.pro) {
                    val fragmentManager = fragment.childFragmentManager
                    val selectedCount = FocusConfig.DEFAULT.preferences.getInt("pauseCount", 2)
                    val data = mutableListOf<Int>().apply {
                        // repeat(6) yields the choices 0 through 5. With the default stored count
                        // of 2, the item labelled 2 is the one marked selected; a stored value
                        // outside 0 to 5 leaves no item marked.
                        repeat(6) {
                            i -> add(i)
                        }
                    }
                    val title = ResourceUtils.getString(StringIds.focus_setting_pause_count)
                    val items = data.map {
                        OptionItem(
                            selectedCount == it,
                            false,
                            "$it ${ResourceUtils.getString(StringIds.times)}",
                            12
                        )
                    }
                    val dialog = dialogBuilder.createDialog(title, items)
                    // The listener receives the same data list the items were built from, in the
                    // same order, alongside its own first argument.
                    dialog.onItemSelected = PauseCountListener(0, data)
                    dialog.show(fragmentManager, "FocusGeneralSettingFragment")
                } else {
                    ViewFinder.openProPage(fragment.requireActivity())
                }
            }
            3 -> {
                if (ProManager.pro) {
                    val fragmentManager = fragment.childFragmentManager
                    val selectedDuration = FocusConfig.DEFAULT.pauseDuration
                    val data = mutableListOf<Long>().apply {
                        val start = FocusConfig.MIN_PAUSE_DURATION
                        val end = FocusConfig.MAX_PAUSE_DURATION

                        val interval = TimeUnit.MINUTES.toMillis(1)
                        // The range steps by 60,000 milliseconds from MIN_PAUSE_DURATION, and
                        // MAX_PAUSE_DURATION is included only if it lies a whole number of minutes
                        // past the start. With bounds of 1 and 5 minutes, for example, the dialog
                        // would list five choices.
                        for (duration in start..end step interval) {
                            add(duration)
                        }
                    }
                    val title = ResourceUtils.getString(StringIds.focus_setting_pause_duration)
                    val items = data.map {
                        // A duration is marked only when the stored value equals a list entry
                        // exactly, so a stored value off the one-minute grid shows nothing
                        // selected.
                        OptionItem(
                            selectedDuration == it,
                            false,
                            DateTimeUtils.formatDuration(it, false, false, false, 14),
                            12
                        )
                    }
                    val dialog = dialogBuilder.createDialog(title, items)
                    dialog.onItemSelected = PauseCountListener(2, data)
                    dialog.show(fragmentManager, "FocusGeneralSettingFragment")
                } else {
                    ViewFinder.openProPage(fragment.requireActivity())
                }
            }
            else -> {
                // Any action other than 0 to 3 lands here, and the fragment uses 4. The first item
                // is checked for flipClockType 0 and the second for 1, the same values refresh in
                // the fragment reads back.
                val fragmentManager = fragment.childFragmentManager
                val flipClockType = FocusConfig.DEFAULT.preferences.getInt("flipClockType", 0)
                val items = mutableListOf<OptionItem>()
                items.add(
                    OptionItem(
                        flipClockType == 0,
                        false,
                        ResourceUtils.getString(StringIds.focus_setting_flip_clock_now_time),
                        12
                    )
                )
                items.add(
                    OptionItem(
                        flipClockType == 1,
                        false,
                        ResourceUtils.getString(StringIds.timer),
                        12
                    )
                )
                val title = ResourceUtils.getString(StringIds.focus_setting_flip_clock_show_content)
                val dialog = dialogBuilder.createDialog(title, items)
                dialog.onItemSelected = DialogBuilder(15)
                dialog.show(fragmentManager, "FocusGeneralSettingFragment")
            }
        }
    }
}
