package checkbox

import android.content.res.ColorStateList

/** Copy of material's MaterialCheckBox icon animation callback as the tint listener reads it: its check box. */
class CheckBoxAnimationCallback(val animatableAnimation: CheckBoxTint)

/** The check box's icon tint list and current state, as that callback reads them. */
class CheckBoxTint(val buttonIconTintList: ColorStateList?, val currentStateChecked: IntArray)
