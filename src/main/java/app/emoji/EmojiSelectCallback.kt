/*
 * Handles a picked emoji: it posts an EmojiSelectedEvent on the default EventBus, then finishes
 * the topmost page if one exists.
 */
package app.emoji

import app.lifecycle.PageStack
import com.solviria.offscreen.utils.model.Emoji
import org.greenrobot.eventbus.EventBus
import events.EmojiSelectedEvent

object EmojiSelectCallback : (Emoji) -> Unit {

    override fun invoke(emoji: Emoji) {
        EventBus.getDefault().post(EmojiSelectedEvent(emoji))
        PageStack.instance.getTopPage()?.finish()
    }

}
