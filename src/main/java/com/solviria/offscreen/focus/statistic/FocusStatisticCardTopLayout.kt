/*
 * Builds the card head in code rather than from a layout: a vertical title-and-message column that
 * takes the remaining width, then a square 36dp icon at the end. The views are reached through
 * binding or set through the setters. The icon shows no image until setIconResId is called, and
 * its clicks go to whatever setOnShareClickListener last set.
 */
package com.solviria.offscreen.focus.statistic

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solviria.offscreen.R

/**
 * The head of a statistic card: its title, a line under it (the period, or the example-data note),
 * and on the right the share icon (the pro badge without pro).
 */
class FocusStatisticCardTopLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The head's views. */
    class Binding(val focusStatisticCardTopLayoutTitle: TextView, val focusStatisticCardTopLayoutMsg: TextView,
                  val focusStatisticCardTopLayoutShare: ImageView)

    /**
     * Assigned once at the end of init, after all three views exist.
     */
    val binding: Binding

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        val title = TextView(context).apply {
            setTextColor(context.getColor(R.color.textColorPrimary))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // Fake bold is drawn by the paint itself, so it works whatever typeface the text view
            // has.
            paint.isFakeBoldText = true
        }
        val msg = TextView(context).apply {
            setTextColor(context.getColor(R.color.textColorSecondary))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        texts.addView(title)
        texts.addView(msg)
        // Zero width with weight 1 gives the column the space left after the icon, so a long title
        // does not push the icon out.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // For example, 36dp at a density of 3 is 108 px.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, resources.displayMetrics).toInt()
        val share = ImageView(context).apply {
            // A quarter of the size on every side leaves the middle half for the image: 27 px each
            // side of 108 px leaves 54 px.
            val padding = size / 4
            setPadding(padding, padding, padding, padding)
        }
        addView(share, LayoutParams(size, size))
        binding = Binding(title, msg, share)
    }

    fun setOnShareClickListener(listener: View.OnClickListener?) {
        binding.focusStatisticCardTopLayoutShare.setOnClickListener(listener)
    }

    fun setTitle(title: CharSequence?) {
        binding.focusStatisticCardTopLayoutTitle.text = title
    }

    fun setIconResId(resId: Int) {
        binding.focusStatisticCardTopLayoutShare.setImageResource(resId)
    }

    fun setMsg(msg: CharSequence?) {
        binding.focusStatisticCardTopLayoutMsg.text = msg
    }
}
