package app.dialog

/**
 * One choice of an [OptionDialogFragment]: its [text], whether it is the current choice
 * ([checked]), and whether it needs pro ([disabled]: shown with the pro mark; the dialog's
 * listener decides what picking it does). [style] is the caller's row style number; every row is
 * drawn alike here.
 */
class OptionItem @JvmOverloads constructor(
    @JvmField var checked: Boolean,
    @JvmField val disabled: Boolean,
    @JvmField val text: String,
    @JvmField val style: Int = 0,
)
