package indicator

import android.animation.Animator

/** Copy of a pulsing indicator as its animator listener calls it: pulse() and the animator it restarts. */
interface PulsingIndicator {
    val animator: Animator

    fun pulse()
}
