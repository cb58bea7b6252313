package events

import com.solviria.offscreen.utils.model.Emoji

/**
 * An emoji was picked in the choose-emoji page.
 */
class EmojiSelectedEvent(val emoji: Emoji)
