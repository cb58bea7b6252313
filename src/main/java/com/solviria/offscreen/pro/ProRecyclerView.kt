/*
 * Builds a two-column grid of pro items from the pro_array strings, pairing each text with a
 * drawable found by name, and hands the list to a MultiTypeAdapter created in the constructor.
 */
package com.solviria.offscreen.pro

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter
import app.adapter.ProItemData
import arrays.ViewArrays
import com.solviria.offscreen.R
import app.lifecycle.PageStack
import app.lifecycle.StringResources

class ProRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    val items = ArrayList<ProItemData>()

    init {
        overScrollMode = OVER_SCROLL_NEVER
        setHasFixedSize(true)

        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(requireNotNull(StringResources.drawable(R.drawable.pro_x_divider)) { "Drawable cannot be null." })
        })
        layoutManager = GridLayoutManager(context, 2)
        adapter = MultiTypeAdapter(0, this)

        items.clear()
        val stringArray = resources.getStringArray(R.array.pro_array)
        var index = 0
        // For the third string, index is 2 when it is read and 3 after the increment, so its icon
        // name is pro_item_view_icon3.
        while (index < stringArray.size) {
            val s = ViewArrays.itemAt(index, stringArray) as String
            index++
            // icons are numbered from 1 in the same order as the texts
            val icon = "pro_item_view_icon$index"
            @SuppressLint("DiscouragedApi")
            val id = PageStack.getResources().getIdentifier(icon, "drawable", PageStack.instance.application.packageName)
            items.add(ProItemData(s, id))
        }
        // The adapter was set before the loop, so it learns of the new items only here.
        adapter?.notifyDataSetChanged()
    }
}
