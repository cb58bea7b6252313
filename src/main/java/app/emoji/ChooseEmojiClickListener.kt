package app.emoji

import android.view.View
import app.screentime.DispatchLambda
import cache.EmojiCache
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity

/**
 * Type 0 closes the screen; any other type loads through EmojiCache with EmojiSelectCallback as
 * the handler.
 */
class ChooseEmojiClickListener(
    private val activity: ChooseEmojiActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> activity.onBackPressed()
            else -> {
                // The screen's presenter must be a ChooseEmojiPresenter.
                activity.getPresenter() as ChooseEmojiPresenter
                EmojiCache.load(DispatchLambda(6, EmojiSelectCallback))
            }
        }
    }
}
