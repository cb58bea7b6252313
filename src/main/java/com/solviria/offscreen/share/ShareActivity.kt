/*
 * Builds the share screen from a layout, checks that each required child exists, and collects most
 * of them into a ChooseTimerBinding before setting the root as the content view. Cancel, share and
 * save each get a ShareClickListener with the activity and their own index 0, 1 or 2. A
 * DispatchRunnable holding the binding is posted to the content layout. adjustLayoutToView sizes
 * the snapshot area from a given view and the bottom bar, shrinks the scroll view around its
 * centre and scrolls it by the content height.
 */
package com.solviria.offscreen.share

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.base.page.PageConfig
import com.solviria.offscreen.base.page.presenter.PagePresenter
import res.ColorRes
import res.IdRes
import res.LayoutRes
import app.cover.DispatchRunnable
import app.databinding.ChooseTimerBinding
import app.screenshot.ShareClickListener
import app.screenshot.SharePresenter
import app.screenshot.ShareView
import views.ViewFinder

class ShareActivity : BaseMvpActivity(), ShareView {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Assigned in onCreateContent. Reading it earlier, for example in adjustLayoutToView, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ChooseTimerBinding

    override fun createPageId(): PageId {
        return PageId(16)
    }

    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            statusBarStyle = 1
            statusBarStyle = 3
        }
    }

    override fun createPresenter(): PagePresenter {
        // Missing extras become an empty Bundle, so SharePresenter always receives a non-null one.
        return SharePresenter(intent.extras ?: Bundle())
    }

    /**
     * Reads measured values (imageView.top and height, bottom layout height), so before layout
     * these are all 0 and the else branch is taken.
     */
    fun adjustLayoutToView(imageView: View) {
        val snapLayoutParams = (binding.snapshotLayout as LinearLayout).layoutParams
        // When the view sits below the top, the snapshot height becomes its height plus the bottom
        // bar, e.g. 1200 + 300 = 1500 px. At top 0 or less, the snapshot fills the parent.
        if (imageView.top > 0) {
            snapLayoutParams.height = imageView.height + (binding.bottomLayout as ConstraintLayout).height
        } else {
            snapLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        (binding.snapshotLayout as LinearLayout).layoutParams = snapLayoutParams
        (binding.scrollView as ScrollView).apply {
            // Pivot at the centre, so the 0.87 scale shrinks the scroll view evenly toward its
            // middle. For example, a width of 1000 gives pivotX 500.
            pivotX = width / 2.0f
            pivotY = height.toFloat() / 2
            scaleX = 0.87f
            scaleY = 0.87f
        }
        (binding.scrollView as ScrollView).smoothScrollTo(0, (binding.contentLayout as FrameLayout).height)
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // With a null parent, the root's layout_ attributes from the XML are not turned into
        // LayoutParams.
        val view = layoutInflater.inflate(LayoutRes.activity_share, null, false)

        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // These views are required by the layout but not kept in the binding.
        ViewFinder.findChildViewById(view, IdRes.share_app_name) as ImageView?
            ?: missingView(IdRes.share_app_name)
        ViewFinder.findChildViewById(view, IdRes.share_app_slogan) as FitTextView?
            ?: missingView(IdRes.share_app_slogan)
        ViewFinder.findChildViewById<View>(view, IdRes.share_bottom_bkg_view)
            ?: missingView(IdRes.share_bottom_bkg_view)
        // From here the found views are kept. A view of the wrong type makes the cast throw
        // ClassCastException, while a missing one goes to missingView.
        val bottomLayout = ViewFinder.findChildViewById(view, IdRes.share_bottom_layout) as ConstraintLayout?
            ?: missingView(IdRes.share_bottom_layout)
        val cancel = ViewFinder.findChildViewById(view, IdRes.share_cancel) as CustomTextView?
            ?: missingView(IdRes.share_cancel)
        val contentLayout = ViewFinder.findChildViewById(view, IdRes.share_content_layout) as FrameLayout?
            ?: missingView(IdRes.share_content_layout)
        val snapshotLayout = ViewFinder.findChildViewById(view, IdRes.share_for_snapshot) as LinearLayout?
            ?: missingView(IdRes.share_for_snapshot)
        ViewFinder.findChildViewById(view, IdRes.share_icon) as ImageView?
            ?: missingView(IdRes.share_icon)
        val qrCode = ViewFinder.findChildViewById(view, IdRes.share_qr_code) as ImageView?
            ?: missingView(IdRes.share_qr_code)
        val save = ViewFinder.findChildViewById(view, IdRes.share_save) as CustomTextView?
            ?: missingView(IdRes.share_save)
        val scrollView = ViewFinder.findChildViewById(view, IdRes.share_scroll_view) as ScrollView?
            ?: missingView(IdRes.share_scroll_view)
        val share = ViewFinder.findChildViewById(view, IdRes.share_share) as CustomTextView?
            ?: missingView(IdRes.share_share)

        // The same root serves as the binding's root and as the content view, so it must be a
        // LinearLayout.
        val rootLayout = view as LinearLayout
        binding = ChooseTimerBinding(
            rootLayout, bottomLayout, cancel, contentLayout, snapshotLayout,
            qrCode, save, scrollView, share, 5
        )
        // Content is set before the listeners and the posted runnable are attached. The runnable
        // goes on the content layout's queue and runs later on the main thread, not inside
        // onCreateContent.
        setContentView(rootLayout)

        (binding.cancel as CustomTextView).setOnClickListener(ShareClickListener(this, 0))
        (binding.share as CustomTextView).setOnClickListener(ShareClickListener(this, 1))
        (binding.save as CustomTextView).setOnClickListener(ShareClickListener(this, 2))

        (binding.contentLayout as FrameLayout).post(DispatchRunnable(8, binding))
    }

}
