package app.timer

import adapter.BaseRecyclerAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.view.CustomTextView

/**
 * A time wheel's rows (CountdownChooseTimeView's hours and minutes), [itemHeight] pixels each; the
 * items are their texts. [kind] 1 is the countdown chooser's wheel. Other name: Y4.TimePickerAdapter.
 */
class TimePickerAdapter(private val itemHeight: Int, val kind: Int) : BaseRecyclerAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CountdownTextViewHolder(itemHeight, CustomTextView(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as CountdownTextViewHolder).textView.text = items[position]?.toString() ?: ""
    }
}
