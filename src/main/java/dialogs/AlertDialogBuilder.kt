package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A dialog built step by step (title, message, buttons or a list) and shown with show(). Each
 * button or list listener gets this builder, so it can dismiss the dialog.
 */
class AlertDialogBuilder(val context: Context) {
    private val builder = AlertDialog.Builder(context)

    /** The shown dialog; null before show(). */
    var dialog: AlertDialog? = null
        private set

    fun setTitle(title: Int): AlertDialogBuilder = apply { builder.setTitle(title) }

    fun setTitle(title: CharSequence?): AlertDialogBuilder = apply { builder.setTitle(title) }

    fun setMessage(message: Int): AlertDialogBuilder = apply { builder.setMessage(message) }

    fun setMessage(message: CharSequence?): AlertDialogBuilder = apply { builder.setMessage(message) }

    @JvmOverloads
    fun setPositiveButton(text: Int, listener: ((AlertDialogBuilder) -> Any?)? = null): AlertDialogBuilder = apply {
        builder.setPositiveButton(text) { _, _ -> listener?.invoke(this) }
    }

    @JvmOverloads
    fun setNegativeButton(text: Int, listener: ((AlertDialogBuilder) -> Any?)? = null): AlertDialogBuilder = apply {
        builder.setNegativeButton(text) { _, _ -> listener?.invoke(this) }
    }

    /** A list to pick one line from; selection gets this builder, the line's index and its text. */
    fun listItems(items: List<CharSequence>, selection: ((AlertDialogBuilder, Int, CharSequence) -> Unit)?): AlertDialogBuilder = apply {
        builder.setItems(items.toTypedArray()) { _, which -> selection?.invoke(this, which, items[which]) }
    }

    fun show(): AlertDialogBuilder = apply { dialog = builder.show() }

    fun dismiss() {
        dialog?.dismiss()
    }
}
