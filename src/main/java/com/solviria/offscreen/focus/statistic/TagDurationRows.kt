/*
 * Fills one row of a pie's list from a PieItemData: a round dot in the slice's colour, an app icon
 * or tag emoji, the title, the formatted duration and a rounded percentage. Every view is set on
 * each call, and the icon, emoji and click listener are cleared when they do not apply, so a
 * reused row does not keep an earlier item's content.
 */
package com.solviria.offscreen.focus.statistic

import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.view.View
import app.util.DateTimeUtils
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.newStatistic.INewStatisticView
import kotlin.math.roundToInt

/** Binds the rows of a statistic pie's list. */
object TagDurationRows {
    /**
     * Shows [item] in [binding]: its colour, icon (an app's) or emoji (a tag's), title, time and
     * share of [total]. An app's row opens the app's statistic on the same range and page.
     */
    @JvmStatic
    fun bindRow(
        binding: FocusStatisticTagDurationItemBinding,
        total: Long,
        color: Int,
        item: INewStatisticView.PieItemData,
        timeRange: Int,
        pagePosition: Int,
    ) {
        // A new drawable per bind, so rows never share one mutated background.
        binding.dot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
        val data = item.data
        // An empty title falls back to an app's package name. For any other data it stays empty.
        binding.title.text = item.title.ifEmpty { (data as? App)?.packageName ?: "" }
        binding.value.text = DateTimeUtils.formatDuration(item.duration, false, true, false)
        // For example, 45 minutes out of 3 hours shows 25%. A total of zero leaves the text blank
        // instead of dividing by zero.
        binding.percent.text = if (total > 0L) "${(item.duration * 100.0 / total).roundToInt()}%" else ""
        val context = binding.root.context
        if (data is Tag) {
            binding.emoji.text = data.emoji
            binding.icon.setImageDrawable(null)
        } else {
            binding.emoji.text = ""
            // Data that is neither a Tag nor an App gets no icon. An app that is no longer
            // installed throws NameNotFoundException, which also leaves the icon empty.
            binding.icon.setImageDrawable((data as? App)?.let {
                try {
                    context.packageManager.getApplicationIcon(it.packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            })
        }
        // Only App rows are clickable. Other rows get a null listener.
        binding.root.setOnClickListener(if (data !is App) null else View.OnClickListener {
            // If PageTable gives no intent for the page, the click does nothing.
            val intent = PageTable.intentFor(context, PageId(APP_STATISTIC)) ?: return@OnClickListener
            context.startActivity(
                intent.putExtra("pkgName", data.packageName).putExtra("timeRange", timeRange).putExtra("pagePosition", pagePosition)
            )
        })
    }

    /**
     * The page id looked up for an app's statistic page.
     */
    const val APP_STATISTIC = 34
}
