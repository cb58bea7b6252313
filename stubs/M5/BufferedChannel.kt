// Stand-ins for minified kotlinx.coroutines channel internals that RealmTransactionLambda kind 4 reads: f_2.l the
// "no receive result" marker (BufferedChannelKt), d_2 the channel with b its undelivered-element handler.
package M5

object f_2 {
    @JvmField
    val l: Any = Any()
}

open class d_2 {
    @JvmField
    var b: ((Any?) -> Unit)? = null
}
