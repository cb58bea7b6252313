/*
 * Gives the daily report row typed access to the views of the HomeBinding it wraps; each property
 * is a getter that reads the wrapped binding's field on every access and casts it where needed, so
 * nothing is cached and the wrapper always reflects the binding.
 */
package app.report.ui

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CustomWebViewBinding
import app.ui.binding.HomeBinding
import com.solviria.offscreen.view.CustomTextView

/**
 * The daily report row's HomeBinding (its layout 1, report_item_view_daily) with the fields typed as
 * that layout holds them: every text is a CustomTextView and pagerRef is the top's CustomWebViewBinding.
 */
class ReportDailyBinding(val binding: HomeBinding) {
    /**
     * Reading this throws ClassCastException if the bound view is not a FrameLayout, and each
     * as-cast below fails the same way, only when that property is read.
     */
    val containerLayout: FrameLayout get() = binding.containerLayout as FrameLayout
    val rootConstraint: ConstraintLayout get() = binding.rootConstraint
    val eventRoot: ConstraintLayout get() = binding.eventRoot
    val iconImage: ImageView get() = binding.iconImage
    val pagerRef: CustomWebViewBinding get() = binding.pagerRef as CustomWebViewBinding

    /**
     * These six need no cast, since the binding already types them as CustomTextView.
     */
    val titleText: CustomTextView get() = binding.titleText
    val subtitleText: CustomTextView get() = binding.subtitleText
    val detailText: CustomTextView get() = binding.detailText
    val infoText: CustomTextView get() = binding.infoText
    val actionText: CustomTextView get() = binding.actionText
    val moreText: CustomTextView get() = binding.moreText
    val barView: CustomTextView get() = binding.barView as CustomTextView
    val chipView: CustomTextView get() = binding.chipView as CustomTextView
    val dotView: CustomTextView get() = binding.dotView as CustomTextView
    val lineView: CustomTextView get() = binding.lineView as CustomTextView
    val ringView: CustomTextView get() = binding.ringView as CustomTextView
    val holder: CustomTextView get() = binding.holder as CustomTextView
    val overlayView: CustomTextView get() = binding.overlayView as CustomTextView
}
