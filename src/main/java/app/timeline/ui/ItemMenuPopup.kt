/*
 * A vertical menu view: a secondary-colour title above a RecyclerView whose MultiTypeAdapter reads
 * the same TimeLineDataSource object this view holds. Callers set the title, fill the menu with
 * setItems, and route taps with setOnItemClickListener. showTags later clears the actions and
 * leaves only the tags saved by setItems. Each change to the data source is followed by
 * notifyDataSetChanged, so the list redraws from the new lists. getDataListSize reports the
 * combined row count.
 */
package app.timeline.ui

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.Tag

/**
 * The menu a timeline row's "more" opens: a title, then its actions and the tags to pick from, in
 * a list (MultiTypeAdapter's timeline-operation rows).
 */
class ItemMenuPopup(context: Context) : LinearLayout(context) {

    /**
     * Public and shared with the adapter. Replacing its lists from outside without notifying the
     * adapter leaves the shown rows stale.
     */
    val dataSource = TimeLineDataSource()
    private val titleView = TextView(context)
    private val list = RecyclerView(context)
    /**
     * The last tags given to setItems. showTags reads them from here, and this list is empty
     * before the first setItems call.
     */
    private var tags: List<Tag> = emptyList()

    init {
        orientation = VERTICAL
        setBackgroundColor(context.getColor(R.color.white_item_bkg))
        // The padding getter is recomputed on each read. At density 2, 16dp is 32px, so the top
        // and bottom each get 16px.
        setPadding(0, padding / 2, 0, padding / 2)
        titleView.setTextColor(context.getColor(R.color.textColorSecondary))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        // The bottom gets a quarter of the padding, for example 8px at density 2.
        titleView.setPadding(padding, 0, padding, padding / 4)
        addView(titleView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = MultiTypeAdapter(MultiTypeAdapter.TYPE_OPERATION_TIME_LINE, dataSource)
        addView(list, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(resId: Int) {
        titleView.setText(resId)
    }

    /** Shows [items], then [tags] to pick from. */
    fun setItems(items: List<TimelineMenuItem>, tags: List<Tag>) {
        this.tags = tags
        dataSource.operations = items
        dataSource.tags = tags
        list.adapter?.notifyDataSetChanged()
    }

    /** Swaps the actions for the tags to pick from. */
    fun showTags() {
        // With no operations the adapter shows only tag rows.
        dataSource.operations = emptyList()
        dataSource.tags = tags
        list.adapter?.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: TimeLineDataSource.Listener?) {
        dataSource.listener = listener
    }

    /**
     * For example, 3 actions and 5 tags give 8 rows; after showTags the count is 5.
     */
    fun getDataListSize(): Int = dataSource.operations.size + dataSource.tags.size

    /**
     * Uses Resources.getSystem(), so no Context is needed. The dp value is truncated by toInt.
     */
    companion object {
        /** The menu's padding (px). */
        @JvmStatic
        val padding: Int
            get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, android.content.res.Resources.getSystem().displayMetrics).toInt()
    }
}
