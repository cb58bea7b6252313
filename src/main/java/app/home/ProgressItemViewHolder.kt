/*
 * Sets up a list item whose root fills the RecyclerView and whose circular progress view is a
 * square three quarters of the screen width wide. The screen width is kept in
 * AppUtils.screenWidth, where a negative value means it has not been measured. It is read from the
 * display only while that value is negative, and later holders reuse it.
 */
package app.home

import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.AppUtils
import app.lifecycle.PageStack
import com.solviria.offscreen.view.CircularProgressView
import androidx.recyclerview.widget.RecyclerView
import app.checks.Checks
import app.ui.AppOperationBinding

/** ViewHolder with a circular progress view sized to three quarters of the screen width */
class ProgressItemViewHolder(binding: AppOperationBinding) : RecyclerView.ViewHolder(binding._root as ConstraintLayout) {

    val binding: AppOperationBinding

    /** The callers' other name for binding. */
    val mBinding: AppOperationBinding
        get() = binding

    init {
        this.binding = binding
        val parentLayout = this.binding._root as ConstraintLayout
        // MATCH_PARENT in both directions makes each item take the RecyclerView's full size.
        parentLayout.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)

        val progressView = this.binding.gestureRecognizer as CircularProgressView
        val params = progressView.layoutParams
        if (AppUtils.screenWidth < 0) {
            val metrics = DisplayMetrics()
            val windowManager = Checks.checkNotNull(PageStack.instance, "window", "null cannot be cast to non-null type android.view.WindowManager") as WindowManager
            windowManager.defaultDisplay.getRealMetrics(metrics)
            AppUtils.screenWidth = metrics.widthPixels
        }
        // A screen width of 1080 px gives 810, which is used for both height and width.
        val size = (AppUtils.screenWidth * 0.75).toInt()
        params.height = size
        params.width = size
        progressView.layoutParams = params
    }
}
