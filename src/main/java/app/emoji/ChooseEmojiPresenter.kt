package app.emoji

import app.screentime.DispatchLambda
import cache.EmojiCache
import com.solviria.offscreen.base.page.presenter.BasePresenter
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity

/**
 * Fills the choose-emoji page's grid with the emoji, group by group (DispatchLambda kind 18).
 */
class ChooseEmojiPresenter : BasePresenter<ChooseEmojiActivity>() {
    override fun onViewAttached() {
        EmojiCache.load(DispatchLambda(18, this))
    }
}
