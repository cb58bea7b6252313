package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a row that shows nothing. */
class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
