package app.settings.listeners

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

/**
 * The listener a Chip hands its own check changes to (material's private
 * onCheckedChangeListenerInternal, the one ChipGroup sets): the CHIP branch of
 * CheckedChangeDispatcher is that library listener.
 */
internal val Chip.onCheckedChangeListenerInternal: CompoundButton.OnCheckedChangeListener?
    get() = Chip::class.java.getDeclaredField("onCheckedChangeListenerInternal")
        .apply { isAccessible = true }.get(this) as CompoundButton.OnCheckedChangeListener?
