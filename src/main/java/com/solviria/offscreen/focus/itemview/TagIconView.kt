/*
 * Shows a tag as either an emoji text or an image, keeping the other child GONE. The view inflates
 * tag_icon_view directly into itself and checks that both children exist. It then reads sizes and
 * backgrounds for each child from its XML attributes. Setting content through setEmoji,
 * setImageDrawable or setImageResource also switches which child is visible. Size and background
 * setters only restyle a child and leave visibility as it is. setTagData picks the default icon
 * for default tags and the emoji for all others.
 */
package com.solviria.offscreen.focus.itemview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.emoji.widget.EmojiAppCompatTextView

import app.ui.binding.HiddenChildWrapper

import com.solviria.offscreen.data.db.module.Tag

import views.ViewFinder

import res.DrawableIds
import res.IdRes
import res.LayoutRes
import res.ResourceStyleables

class TagIconView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding: HiddenChildWrapper

    init {
        // Attaching to this makes the inflated children direct descendants, so the lookups below
        // search this view.
        LayoutInflater.from(context).inflate(LayoutRes.tag_icon_view, this)
        var missingId = IdRes.tag_icon_view_emoji
        val emojiView = ViewFinder.findChildViewById(this, missingId) as EmojiAppCompatTextView?
        var imageView: ImageView? = null
        if (emojiView != null) {
            missingId = IdRes.tag_icon_view_image
            imageView = ViewFinder.findChildViewById(this, missingId) as ImageView?
        }
        if (emojiView == null || imageView == null) {
            // missingId names the first view not found, and the image view is sought only after
            // the emoji view is found.
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
        binding = HiddenChildWrapper(this, emojiView, imageView)

        // A missing attribute gives 10px for each size and resource 0 for each background. The
        // TypedArray must be recycled once it has been read.
        val a = context.obtainStyledAttributes(attrs, ResourceStyleables.TagIconView)
        setImageSize(a.getDimensionPixelSize(ResourceStyleables.TagIconView_tag_icon_view_icon_size, 10))
        setImageBkg(a.getResourceId(ResourceStyleables.TagIconView_tag_icon_view_icon_bkg, 0))
        setEmojiSize(a.getDimensionPixelSize(ResourceStyleables.TagIconView_tag_icon_view_emoji_size, 10))
        setEmojiBkg(a.getResourceId(ResourceStyleables.TagIconView_tag_icon_view_emoji_bkg, 0))
        setEmojiTextSizePixel(a.getDimensionPixelSize(ResourceStyleables.TagIconView_tag_icon_view_emoji_text_size, 10))
        a.recycle()
    }

    /**
     * bucket holds the ImageView and hiddenViews holds the emoji text view, and exactly one of
     * them is VISIBLE after each call.
     */
    private fun setShowImage(show: Boolean) {
        if (show) {
            (binding.bucket as ImageView).visibility = VISIBLE
            (binding.hiddenViews as EmojiAppCompatTextView).visibility = GONE
        } else {
            (binding.bucket as ImageView).visibility = GONE
            (binding.hiddenViews as EmojiAppCompatTextView).visibility = VISIBLE
        }
    }

    fun setEmoji(emoji: String?) {
        (binding.hiddenViews as EmojiAppCompatTextView).text = emoji
        setShowImage(false)
    }

    fun setEmojiBkg(resId: Int) = (binding.hiddenViews as EmojiAppCompatTextView).setBackgroundResource(resId)

    fun setEmojiTextSizePixel(size: Int) = (binding.hiddenViews as EmojiAppCompatTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())

    fun setEmojiTextSizeResId(resId: Int) = setEmojiTextSizePixel(resources.getDimensionPixelSize(resId))

    fun setEmojiSize(size: Int) {
        // The params come from inflation. Reassigning them is what makes the view request a new
        // layout with the changed size.
        val lp = (binding.hiddenViews as EmojiAppCompatTextView).layoutParams
        lp.width = size
        lp.height = size
        (binding.hiddenViews as EmojiAppCompatTextView).layoutParams = lp
    }

    fun setImageBkg(resId: Int) = (binding.bucket as ImageView).setBackgroundResource(resId)

    fun setImageDrawable(drawable: Drawable?) {
        (binding.bucket as ImageView).setImageDrawable(drawable)
        setShowImage(true)
    }

    fun setImageResource(resId: Int) {
        (binding.bucket as ImageView).setImageResource(resId)
        setShowImage(true)
    }

    fun setImageSize(size: Int) {
        val lp = (binding.bucket as ImageView).layoutParams
        lp.width = size
        lp.height = size
        (binding.bucket as ImageView).layoutParams = lp
    }

    /**
     * A default tag ignores its emoji and shows the fixed icon instead.
     */
    fun setTagData(tag: Tag) {
        if (tag.isDefault) {
            setImageResource(DrawableIds.tag_default_icon)
        } else {
            setEmoji(tag.emoji)
        }
    }

}
