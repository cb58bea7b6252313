/*
 * Sets up a section title view once, when its holder is made. The view fills the width and fits
 * its text in height, takes its margins from dimension resources, and uses a medium font, the
 * primary text color and the title text size.
 */
package app.emoji

import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.StringResources
import com.solviria.offscreen.view.CustomTextView
import res.ColorRes
import res.DimenRes
import res.FontRes

class TitleViewHolder(val titleView : CustomTextView) : RecyclerView.ViewHolder(titleView) {

    init {
        val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = StringResources.getDimensionPixelSize(DimenRes.choose_emoji_recycler_view_title_top_margin)
        // The left margin uses the same gap resource as the emoji cells' bottom padding.
        lp.leftMargin = StringResources.getDimensionPixelSize(DimenRes.choose_emoji_recycler_view_gap)
        lp.bottomMargin = StringResources.getDimensionPixelSize(DimenRes.choose_emoji_recycler_view_title_bottom_margin)
        titleView.layoutParams = lp

        val typeface = ResourcesCompat.getFont(titleView.context, FontRes.inter_ui_medium)
        titleView.setTypeface(typeface)

        titleView.setTextColorResId(ColorRes.textColorPrimary)
        titleView.setTextSizePixelResId(DimenRes.choose_emoji_recycler_view_title_text_size)
    }

}
