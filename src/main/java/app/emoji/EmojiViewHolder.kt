/*
 * Holds one emoji cell. Its text view takes a pixel size from a dimension resource and centered
 * text, and its bottom padding equals the grid gap so that rows stay apart.
 */
package app.emoji

import android.util.TypedValue
import android.view.Gravity
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.StringResources
import res.DimenRes

class EmojiViewHolder(val emojiView: EmojiAppCompatTextView) : RecyclerView.ViewHolder(emojiView) {

    init {
        emojiView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            StringResources.getDimensionPixelSize(DimenRes.choose_emoji_recycler_view_emoji_text_size).toFloat(),
        )
        emojiView.gravity = Gravity.CENTER
        emojiView.setPadding(0, 0, 0, StringResources.getDimensionPixelSize(DimenRes.choose_emoji_recycler_view_gap))
    }

}
