// Stand-in for material's Chip internals: the private listener (Chip.s as R8 named it) that the
// copied check-change branch (CheckedChangeDispatcher kind 0) forwards to; none is reachable here.
package com.google.android.material.chip

import android.widget.CompoundButton

val Chip.s: CompoundButton.OnCheckedChangeListener?
    get() = null
