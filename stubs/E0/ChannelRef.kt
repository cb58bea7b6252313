// Stand-in for a minified kotlinx.coroutines holder (here E0.ChannelRef) whose item is the channel a copied
// close-and-drain lambda works on.
package E0

class ChannelRef(@JvmField val item: Any?)
