/*
 * Inflates the statistic list layout into this FrameLayout, shows a tinted app name image and
 * queues a DispatchRunnable on the view's message queue.
 */
package com.solviria.offscreen.report

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.solviria.offscreen.R
import app.cover.DispatchRunnable
import app.databinding.ActivityAppStatisticListBinding

class ReportItemViewBottom(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val binding = ActivityAppStatisticListBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val appNameDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.share_app_name_ic, context.theme)
        val appNameColor = ResourcesCompat.getColor(context.resources, R.color.textColorPrimary, context.theme)
        // mutate confines the text-color tint to this copy of the drawable.
        appNameDrawable?.mutate()?.setColorFilter(appNameColor, PorterDuff.Mode.SRC_ATOP)
        binding.appName.setImageDrawable(appNameDrawable)

        // post defers the runnable until the view's handler runs it, after construction finishes.
        post(DispatchRunnable(1, this))
    }
}
