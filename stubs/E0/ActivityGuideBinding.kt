// Stand-in for a minified kotlinx.coroutines holder (E0.ActivityGuideBinding) whose item is the channel a copied
// close-and-drain lambda works on.
package E0

class ActivityGuideBinding(@JvmField val item: Any?)
