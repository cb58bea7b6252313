package adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of any items ([items], replaced by [setData]); a tap on a row
 * gives [onItemClickListener] its item.
 */
abstract class BaseRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<Any?>()

    var onItemClickListener: ((Any?) -> Unit)? = null

    fun setData(list: List<Any?>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(items[holder.bindingAdapterPosition]) }
    }
}
