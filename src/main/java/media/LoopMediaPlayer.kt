package media

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays a raw sound over and over without a gap: while [currentPlayer] plays, [nextPlayer] waits
 * as its next player, and each finished player is released and replaced.
 */
class LoopMediaPlayer(private val context: Context, private val rawId: Int) {

    var currentPlayer: MediaPlayer? = null
    var nextPlayer: MediaPlayer? = null

    init {
        currentPlayer = MediaPlayer.create(context, rawId)?.also { it.start() }
        createNextPlayer()
    }

    private fun createNextPlayer() {
        val current = currentPlayer ?: return
        nextPlayer = MediaPlayer.create(context, rawId)?.also { next ->
            current.setNextMediaPlayer(next)
            current.setOnCompletionListener { done ->
                done.release()
                currentPlayer = next
                createNextPlayer()
            }
        }
    }
}
