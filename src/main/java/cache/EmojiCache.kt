package cache

import app.lifecycle.StringResources
import com.solviria.offscreen.R
import com.solviria.offscreen.utils.model.Emoji

/**
 * The emoji a tag can take, by group (the group's title first), read once and kept; and the text a
 * chosen emoji is stored as.
 */
object EmojiCache {

    private val groups: List<Pair<Int, String>> = listOf(
        R.string.emoji_group_smileys to "😀 😃 😄 😁 😆 😅 😂 🙂 😉 😊 😇 😍 🤩 😘 😋 😎 🤓 🧐 🤔 🤗 😴 😌 😤 🥳",
        R.string.emoji_group_activities to "⚽ 🏀 🏈 ⚾ 🎾 🏐 🏓 🏸 🥊 🏋 🚴 🏊 🧘 🎨 🎬 🎤 🎧 🎹 🎸 🎻 🎮 🎲 🧩 ♟",
        R.string.emoji_group_objects to "📚 📖 📝 ✏ 🖊 💻 🖥 ⌨ 📱 ☎ 💡 🔬 🔭 📷 🎓 💼 📅 📌 ✂ 🔧 🧪 💊 🛒 ☕",
        R.string.emoji_group_nature to "🌱 🌲 🌳 🌴 🌵 🌷 🌸 🌹 🌻 🍀 🍁 🌙 ⭐ ☀ ⛅ 🌈 ❄ 🔥 🌊 🐶 🐱 🐼 🐢 🐝",
    )

    private var cache: LinkedHashMap<String, List<Emoji>>? = null

    private fun emojiGroups(): LinkedHashMap<String, List<Emoji>> = cache ?: LinkedHashMap<String, List<Emoji>>().also { map ->
        for ((title, text) in groups) {
            map[StringResources.getString(title)] = text.split(' ').map { Emoji(it) }
        }
        cache = map
    }

    /** Gives the callback the emoji by group title, in order. */
    @JvmStatic
    fun load(callback: (LinkedHashMap<String, List<Emoji>>) -> Any?) {
        callback(emojiGroups())
    }

    /** Gives the callback every emoji, group after group. */
    @JvmStatic
    fun loadEmojis(callback: (List<Emoji>) -> Unit) {
        callback(emojiGroups().values.flatten())
    }

    @JvmStatic
    fun emojiText(emoji: Emoji): String = emoji.emoji

    @JvmStatic
    fun toText(emoji: Emoji): String = emojiText(emoji)

    /** The emoji by group title (CallbackLambda's name for [load]'s map). */
    @JvmStatic
    val sCacheMap: LinkedHashMap<String, List<Emoji>>
        get() = emojiGroups()
}
