package app.emoji

import app.lifecycle.PageStack
import com.solviria.offscreen.utils.model.Emoji
import d6.d_2
import events.EmojiSelectedEvent

object EmojiSelectCallback : (Emoji) -> Unit {

    override fun invoke(emoji: Emoji) {
        // The event is posted before the top page is finished.
        d_2.b().f(EmojiSelectedEvent(emoji))
        // Does nothing if there is no top page.
        PageStack.instance.getTopPage()?.finish()
    }

}
