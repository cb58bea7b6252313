package com.solviria.offscreen.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.view.CustomTextView

/**
 * A setting row: its title (android:text) on the left, and on the right the container the row
 * kinds put their control into.
 */
open class BaseSettingItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    class Binding(
        private val root: LinearLayout,
        @JvmField val title: CustomTextView,
        @JvmField val container: LinearLayout
    ) : ViewBinding {
        override fun getRoot(): LinearLayout = root
    }

    val binding: Binding

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.setting_item_view_base, this, false) as LinearLayout
        addView(root)
        binding = Binding(
            root,
            root.findViewById(R.id.setting_item_view_base_title),
            root.findViewById(R.id.setting_item_view_base_container)
        )
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        binding.title.text = a.getText(0)
        a.recycle()
    }
}
