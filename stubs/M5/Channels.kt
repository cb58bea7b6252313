// Stand-ins for minified kotlinx.coroutines channel internals (M5): the channel as a copied close-and-drain lambda
// calls it (ChannelHolder: closeOrCancel, tryReceive, which gives null or ClosedToken when nothing is left) and the
// closed marker (ClosedToken).
package M5

interface ChannelHolder {
    fun closeOrCancel(cause: Throwable, cancel: Boolean)

    fun tryReceive(): Any?
}

class ClosedToken
