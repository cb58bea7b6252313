/*
 * This file builds one calendar day cell entirely in code, with no layout resource. Its four views
 * are fields with generated ids, so the constraints in init can refer to one another. The init
 * block sizes the cell from 56dp and places the views with margins derived from that height. The
 * binding getter returns the cell itself, so an adapter can read the same fields through it, and
 * dayText is another name for mainView.
 */
package app.events

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solviria.offscreen.R
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView

/**
 * A calendar day cell, built in code: the background, a bar rising from the bottom by the day's
 * share of its goal, the day's number and its time.
 */
class MonthItemView(context: Context) : ConstraintLayout(context) {

    /**
     * Generated ids are required because progressView's constraints point at backgroundView.id; a
     * view without an id could not be an anchor.
     */
    val backgroundView = View(context).apply { id = View.generateViewId() }
    val progressView = View(context).apply { id = View.generateViewId() }
    val mainView = CustomTextView(context).apply {
        id = View.generateViewId()
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.textColorPrimary))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }
    /**
     * The time value is forced onto a single line at 9sp, under the day's number.
     */
    val valueView = FitTextView(context).apply {
        id = View.generateViewId()
        gravity = Gravity.CENTER
        maxLines = 1
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
    }

    /** The cell's views, by the name the calendar adapter binds them through. */
    val binding: MonthItemView
        get() = this

    init {
        // For example, at a density of 2 the height is 112px, so the margin is 4, mainView's top
        // margin is 16 and valueView's bottom margin is 12. The integer division rounds each
        // margin down.
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, resources.displayMetrics).toInt()
        // The cell uses RecyclerView.LayoutParams, so it can be added straight to a RecyclerView
        // as an item.
        layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, height)
        val margin = height / 28
        // A size of 0 by 0 with all four sides tied to the parent stretches the background across
        // the cell, less the margin on each side.
        addView(backgroundView, LayoutParams(0, 0).apply {
            startToStart = LayoutParams.PARENT_ID; endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID; bottomToBottom = LayoutParams.PARENT_ID
            setMargins(margin, margin, margin, margin)
        })
        addView(progressView, LayoutParams(0, 0).apply {
            startToStart = backgroundView.id; endToEnd = backgroundView.id
            bottomToBottom = backgroundView.id
            // The bar starts at zero percent height, so it is empty. It shares the background's
            // width and bottom edge, so a larger percent makes it rise from the bottom.
            matchConstraintPercentHeight = 0f
        })
        addView(mainView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID; endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID; topMargin = margin * 4
        })
        // A width of 0 between the parent's start and end lets the value span the whole cell
        // width.
        addView(valueView, LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID; endToEnd = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID; bottomMargin = margin * 3
        })
    }

    /** The day's number (the main text). */
    val dayText: TextView
        get() = mainView
}
