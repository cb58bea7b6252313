/*
 * A horizontal, centred pill that inflates select_tag_view into itself and stacks tag badges in
 * its emoji frame. Construction checks that both required child views exist and throws, naming the
 * missing ID, if they do not. Each addTag call builds one badge and adds it to the frame,
 * right-aligned and shifted left by an amount set by its index. The badge is either the default
 * tag icon inside a frame or an emoji text view. The caller supplies the index, and the view keeps
 * no count of the tags it holds.
 */
package com.solviria.offscreen.focus.itemview

import app.databinding.CustomWebViewBinding

import androidx.core.content.res.ResourcesCompat

import app.lifecycle.StringResources

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.emoji.widget.EmojiAppCompatTextView

import com.solviria.offscreen.view.CustomTextView

import views.ViewFinder

import res.ColorRes
import res.DimenRes
import res.DrawableIds
import res.FontRes
import res.IdRes
import res.LayoutRes

class SelectTagView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding: CustomWebViewBinding

    init {
        // Inflating without attaching and then calling addView makes the inflated LinearLayout
        // this view's only child.
        val view = LayoutInflater.from(context).inflate(LayoutRes.select_tag_view, this, false)
        addView(view)
        // missingId always holds the ID being looked up, so the exception names the first view
        // that was not found. When the emoji layout is absent, the text view is not looked up at
        // all.
        var missingId = IdRes.select_tag_view_emoji_layout
        val emojiLayout = ViewFinder.findChildViewById(view, missingId) as FrameLayout?
        var textView: CustomTextView? = null
        if (emojiLayout != null) {
            missingId = IdRes.select_tag_view_text
            textView = ViewFinder.findChildViewById(view, missingId) as CustomTextView?
        }
        if (emojiLayout == null || textView == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        binding = CustomWebViewBinding(view as LinearLayout, emojiLayout, textView, 27)
        gravity = Gravity.CENTER
        minimumWidth = resources.getDimensionPixelSize(DimenRes.select_tag_view_min_width)
        orientation = HORIZONTAL
        setPadding(
            resources.getDimensionPixelSize(DimenRes.select_tag_view_x_padding),
            0,
            resources.getDimensionPixelSize(DimenRes.select_tag_view_x_padding),
            0
        )
        setBackgroundResource(DrawableIds.home_screen_limit_bkg)
    }

    fun addTag(index: Int, emoji: String?, byDefault: Boolean) {
        // A default tag ignores the emoji string and shows the fixed icon instead.
        val emojiView = if (byDefault) {
            FrameLayout(context).apply {
                val icon = ImageView(context).apply {
                    setImageResource(DrawableIds.tag_default_icon)
                    layoutParams = FrameLayout.LayoutParams(
                        resources.getDimensionPixelSize(DimenRes.select_tag_view_default_icon_size),
                        resources.getDimensionPixelSize(DimenRes.select_tag_view_default_icon_size),
                        Gravity.CENTER
                    )
                    scaleType = ImageView.ScaleType.FIT_XY
                }
                addView(icon)
            }
        } else {
            EmojiAppCompatTextView(context).apply {
                text = emoji
                // The dimension is read in pixels and applied as a pixel size, so the text is not
                // scaled a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(DimenRes.select_tag_view_emoji_text_size).toFloat())
                typeface = ResourcesCompat.getFont(context, FontRes.inter_ui_medium)
                setTextColor(StringResources.getColor(ColorRes.textColorSecondary))
                gravity = Gravity.CENTER
            }
        }

        emojiView.apply {
            setBackgroundResource(DrawableIds.select_tag_view_emoji_bkg)
            val lp = FrameLayout.LayoutParams(resources.getDimensionPixelSize(DimenRes.select_tag_view_emoji_size), resources.getDimensionPixelSize(DimenRes.select_tag_view_emoji_size), Gravity.CENTER_VERTICAL or Gravity.RIGHT)
            // Each badge moves left by one badge width minus the cover amount per index, so
            // neighbouring badges overlap by the cover amount. With size 24 and cover 6, indexes
            // 0, 1 and 2 get right margins of 0, 18 and 36.
            lp.rightMargin = index * (lp.width - resources.getDimensionPixelSize(DimenRes.select_tag_view_emoji_cover))
            layoutParams = lp
        }
        (binding.firstItemView as FrameLayout).addView(emojiView)
    }

}
