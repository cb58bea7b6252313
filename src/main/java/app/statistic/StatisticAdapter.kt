/*
 * Shows each PageData from the wrapped data source as a full-size scrollable page, with one
 * AppStatisticItemView per item.
 */
package app.statistic

import android.view.ViewGroup
import app.datasource.DataSource
import app.parcel.StatisticWrapper
import app.recycler.ItemAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.newStatistic.INewStatisticView.PageData

class StatisticAdapter(dataSource: StatisticWrapper) : ItemAdapter() {

    /**
     * Read only at bind time, so a change reaches visible pages only after they are bound again.
     */
    var showProMask = false

    val dataSource: DataSource = dataSource

    override fun getItemCount(): Int = dataSource.getCount()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView as StatisticScrollView
        val showPro = showProMask
        // Items must be PageData, or the cast throws ClassCastException.
        val item = dataSource.getItem(position) as PageData
        view.itemView.setData(item)
        view.itemView.showProMask = showPro
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val view = StatisticScrollView(context)
        // Every page fills the RecyclerView in both directions.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return StatisticViewHolder(view)
    }
}
