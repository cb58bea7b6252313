/*
 * Styles one row of the countdown wheel. The text is a single line cut with an ellipsis, centered,
 * in a black-weight font, the primary color and the countdown text size. The row's height is fixed
 * to lineHeight and its width fills the list.
 */
package app.timer

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.view.CustomTextView
import res.ColorRes
import res.DimenRes
import res.FontRes

class CountdownTextViewHolder(lineHeight: Int, val textView : CustomTextView) : RecyclerView.ViewHolder(textView) {

    init {
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextColorResId(ColorRes.textColorPrimary)
        textView.setTextSizePixelResId(DimenRes.choose_timer_count_down_time_text_size)
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight)
        textView.gravity = Gravity.CENTER
        textView.typeface = ResourcesCompat.getFont(textView.context, FontRes.inter_ui_black)
    }

}
