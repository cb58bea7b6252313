/*
 * Binds a period's per-app rows, where each item must be a PieItemData. Its duration gives the
 * time text and, divided by totalValue, the bar's width. Binding reads items, colors, totalValue,
 * start and end at that moment, so they must be set before rows are bound or notified. A row whose
 * data is an App opens that app's statistic page through PageTable.
 */
package adapters

import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.DateTimeUtils
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * The list of every app of a statistic period: icon, name, time and a bar of its share of
 * [totalValue] in the item's colour; a tap opens the app's statistic on the same range ([start])
 * and page ([end]).
 */
class AppStatisticAdapter : RecyclerView.Adapter<AppStatisticAdapter.Holder>() {
    var start: Int = 0
    var end: Int = Int.MAX_VALUE - 1
    val colors: MutableList<Int> = ArrayList()
    var totalValue: Long = 0L
    val items: MutableList<Any?> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.app_statistic_list_item_view, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] as INewStatisticView.PieItemData
        val app = item.data as? App
        // An empty title falls back to the package name, or to an empty string when the item
        // carries no App.
        holder.title.text = item.title.ifEmpty { app?.packageName ?: "" }
        holder.value.text = DateTimeUtils.formatDuration(item.duration, false, true, false)
        holder.icon.setImageDrawable(app?.let {
            try {
                // A package the PackageManager can't find throws NameNotFoundException, and the
                // icon is cleared.
                holder.itemView.context.packageManager.getApplicationIcon(it.packageName)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        })
        // For example, 30 minutes of a 120-minute total gives 0.25. A zero total gives 0, and the
        // next line then widens it to 1% so a sliver still shows.
        val share = if (totalValue > 0L) item.duration.toFloat() / totalValue else 0f
        (holder.bar.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = share.coerceIn(0.01f, 1f)
        holder.bar.setBackgroundColor(colors.getOrElse(position) { holder.itemView.context.getColor(R.color.blue_accent_color) })
        // The percent width is a layout param, so a recycled holder needs a relayout to take the
        // new width.
        holder.bar.requestLayout()
        // Rows without an App get a null listener, which also removes the one a recycled holder
        // had.
        holder.itemView.setOnClickListener(if (app == null) null else View.OnClickListener {
            val context = it.context
            // With no intent for this page id, the tap does nothing.
            val intent = PageTable.intentFor(context, PageId(APP_STATISTIC)) ?: return@OnClickListener
            intent.putExtra("pkgName", app.packageName).putExtra("timeRange", start).putExtra("pagePosition", end)
            context.startActivity(intent)
        })
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.app_statistic_list_item_icon)
        val title: TextView = view.findViewById(R.id.app_statistic_list_item_title)
        val value: TextView = view.findViewById(R.id.app_statistic_list_item_value)
        val bar: View = view.findViewById(R.id.app_statistic_list_item_bar)
    }

    companion object {
        const val APP_STATISTIC = 34
    }
}
