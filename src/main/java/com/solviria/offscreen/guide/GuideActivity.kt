/*
 * Shows a swipeable guide of five pages: four image pages built by inflateGuidePage, then the
 * permission view as the last page. onCreateInternal builds the pager, records that the guide was
 * shown, wires the listeners and opens the page named by the launch intent. onResume refreshes the
 * permission state each time the screen returns. updateSkipButton sets the bottom label's text and
 * colour from the current page and the permission flags. It reads binding and permissionView, so
 * it works only after onCreateInternal has run.
 */
package com.solviria.offscreen.guide

import adapter.GuidePagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CustomWebViewBinding
import app.bridge.DelegatingHolder
import app.parcel.ClickListener
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import app.lifecycle.StringResources as ResourceHelper
import app.animation.ActivityGuideBinding
import pager.PageChangeListener
import app.callbacks.PermissionView
import prefs.PrefsEditor
import res.ColorRes
import res.DimenRes
import res.DrawableIds
import res.StringIds
import app.settings.AppSettings
import util.ViewUtils

class GuideActivity : BasePageActivity() {
    companion object {
        const val DEFAULT_INDEX = 0

        /** Opens the guide at page [initIndex] (4: the permission page). */
        @JvmStatic
        fun start(initIndex: Int, activity: android.app.Activity) {
            // The extra key "initIndex" must match the key read at the end of onCreateInternal, or
            // the guide falls back to the first page.
            activity.startActivity(android.content.Intent(activity, GuideActivity::class.java).putExtra("initIndex", initIndex))
        }

        /**
         * The text depends only on the page; the colour also needs all five permission flags true.
         * For example, on page 2 with everything granted the label reads skip in the title colour,
         * and only on page 4 does it switch to the accent colour.
         */
        @JvmStatic
        fun updateSkipButton(activity: GuideActivity) {

            // Page 4 is the permission page, the last one of the guide
            activity.binding.guideBottomTips.setText(
                if (activity.binding.guideViewPager.currentItem == 4) {
                    StringIds.guide_start_app
                } else {
                    StringIds.skip
                }
            )

            activity.binding.guideBottomTips.setTextColorResId(
                if (activity.permissionView.firstPermissionGranted &&
                    activity.permissionView.batteryOptimizationGranted &&
                    activity.permissionView.overlayGranted &&
                    activity.permissionView.initialized &&
                    activity.permissionView.notificationEnabled
                ) {
                    if (activity.binding.guideViewPager.currentItem == 4) {
                        ColorRes.blue_accent_color
                    } else {
                        ColorRes.setting_title_text_color
                    }
                } else {
                    ColorRes.setting_title_text_color
                }
            )
        }
    }

    override fun createPageId() = PageId(39)

    /**
     * Both lateinit fields are assigned in onCreateInternal, and any read before that throws.
     */
    lateinit var binding: ActivityGuideBinding

    lateinit var permissionView: PermissionView
    /**
     * Each page is inflated without a parent, so the pager adapter attaches it. The ratio string
     * is width to height, so "1500:1540" makes the image slightly taller than it is wide.
     */
    fun inflateGuidePage(
        imageRes: Int,
        titleRes: Int,
        msgRes: Int,
        dimensionRatio: String
    ): CustomWebViewBinding {
        val itemBinding = CustomWebViewBinding.inflate(LayoutInflater.from(this))
        itemBinding.guideItemViewImage.setImageResource(imageRes)
        (itemBinding.guideItemViewImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = dimensionRatio
        itemBinding.guideItemViewTitle.setText(titleRes)
        itemBinding.guideItemViewMsg.setText(msgRes)
        return itemBinding
    }

    /**
     * Does not call super, so the back key never closes the guide.
     */
    override fun onBackPressed() {}

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        binding = ActivityGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        permissionView = PermissionView(this)

        // The shown flag is written as soon as the screen is created, before the user reaches the
        // last page.
        PrefsEditor.put(AppSettings.settings.type, "hasShowGuide", true)

        permissionView.viewListener = (
            DelegatingHolder(
                25,
                this
            )
        )

        binding.guideBottomTips.setOnClickListener(
            ClickListener(
                16,
                this
            )
        )

        // The order of this list fixes the page indices: 0 to 3 are image pages and 4 is
        // permissionView, which the hard-coded 4 in updateSkipButton relies on.
        val guideViews = mutableListOf<View>()
        val item1 = inflateGuidePage(DrawableIds.guide_1, StringIds.guide_title_1, StringIds.guide_msg_1, "1500:1540")
        guideViews += item1.root
        guideViews += inflateGuidePage(DrawableIds.guide_2, StringIds.guide_title_2, StringIds.guide_msg_2, "1500:1536").root
        guideViews += inflateGuidePage(DrawableIds.guide_3, StringIds.guide_title_3, StringIds.guide_msg_3, "1500:1464").root
        guideViews += inflateGuidePage(DrawableIds.guide_4, StringIds.guide_title_4, StringIds.guide_msg_4, "1500:1540").root
        guideViews += permissionView

        binding.guideViewPager.adapter = GuidePagerAdapter(guideViews)
        binding.guideViewPager.setPageMargin(ResourceHelper.getDimenPx(DimenRes.guide_page_spacing))

        // item1 is kept so this block can ask the first page to lay itself out again once the
        // pager is attached.
        ViewUtils.attach(binding.guideViewPager) {
            item1.root.requestLayout()
        }

        binding.guideViewPager.addOnPageChangeListener(PageChangeListener(this, 1))

        binding.guideIndicator.setViewPager(binding.guideViewPager)

        // With no extra the guide opens at DEFAULT_INDEX, the first page.
        val initIndex = intent.getIntExtra("initIndex", DEFAULT_INDEX)
        binding.guideViewPager.setCurrentItem(initIndex)
    }

    override fun onResume() {
        super.onResume()
        // Re-reading permission state here updates the permission page after the user returns from
        // granting something elsewhere.
        permissionView.updateStatus()
    }
}
