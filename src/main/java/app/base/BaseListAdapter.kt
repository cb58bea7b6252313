package app.base

import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter over a list of [T] ([dataList]), replaced as a whole by [setData]. */
abstract class BaseListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dataList: MutableList<T> = ArrayList()

    open fun setData(newDataList: List<T>) {
        dataList.clear()
        dataList.addAll(newDataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {}
}
