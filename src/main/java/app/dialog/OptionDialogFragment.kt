package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.lifecycle.StringResources
import app.settings.AppSettings
import app.util.DateTimeUtils
import limit.UsageLimits
import builder.DialogBuilder
import com.solviria.offscreen.R

/**
 * A dialog that lists [OptionItem]s under a title and tells [onItemSelected] the index picked. A
 * single-choice dialog closes on a pick; a [multiSelect] one toggles the item's check and stays
 * open. The listener has two more names its callers use: onOptionSelected and selectionListener.
 */
class OptionDialogFragment : DialogFragment() {

    var title: String = ""
    var items: List<OptionItem> = emptyList()
    var multiSelect = false

    var onItemSelected: ((Int) -> Unit)? = null
    var onOptionSelected: ((Int) -> Unit)?
        get() = onItemSelected
        set(value) { onItemSelected = value }
    var selectionListener: ((Int) -> Unit)?
        get() = onItemSelected
        set(value) { onItemSelected = value }

    private val rows = ArrayList<View>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val inflater = LayoutInflater.from(context)
        rows.clear()
        items.forEachIndexed { index, item ->
            val row = inflater.inflate(R.layout.option_dialog_item, list, false)
            row.findViewById<TextView>(R.id.option_dialog_item_text).text = item.text
            row.setOnClickListener { pick(index) }
            rows.add(row)
            list.addView(row)
        }
        refreshRows()
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setView(ScrollView(context).apply { addView(list) })
            .create()
    }

    private fun refreshRows() {
        items.forEachIndexed { index, item ->
            val row = rows.getOrNull(index) ?: return
            row.findViewById<View>(R.id.option_dialog_item_check).visibility = if (item.checked) View.VISIBLE else View.INVISIBLE
            row.findViewById<View>(R.id.option_dialog_item_pro).visibility = if (item.disabled) View.VISIBLE else View.GONE
        }
    }

    /** What a tap on the row at [index] does. */
    fun pick(index: Int) {
        if (multiSelect) {
            items[index].checked = !items[index].checked
            refreshRows()
        } else {
            dismissAllowingStateLoss()
        }
        onItemSelected?.invoke(index)
    }

    companion object {
        /**
         * The picker shown under [tag] ("screenLimit": the home page's limit text): the daily screen
         * time limits offered, the current one checked; a pick is stored. (Not @JvmStatic: the
         * static would clash with DialogFragment's show(manager, tag).)
         */
        fun show(manager: FragmentManager, tag: String) {
            val current = AppSettings.instance.screenTimeLimit()
            val limits = UsageLimits.SCREEN_TIME_LIMITS
            newInstance(
                StringResources.getString(R.string.screen_time_statistic_overview_duration_limit),
                limits.map { OptionItem(it == current, false, DateTimeUtils.formatDuration(it)) }
            ).also { it.onItemSelected = { index -> UsageLimits.setScreenTimeLimit(limits[index]) } }.show(manager, tag)
        }

        /** The focus dialogs (tag, focus mode, white noise, white list, the focus settings' pickers). */
        @JvmField
        val builder = DialogBuilder(0)

        @JvmField
        val instance = builder

        /** The daily limit dialog of one app (AppStatisticItemView's limit row). */
        @JvmField
        val launcher = AppLimitDialog

        @JvmStatic
        @JvmOverloads
        fun newInstance(title: String, items: List<OptionItem>, multiSelect: Boolean = false): OptionDialogFragment =
            OptionDialogFragment().also {
                it.title = title
                it.items = items
                it.multiSelect = multiSelect
            }
    }
}
