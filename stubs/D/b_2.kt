// Minified androidx.core name pointed at the real class: D.b_2 is ResourcesCompat.FontCallback.
package D

typealias b_2 = androidx.core.content.res.ResourcesCompat.FontCallback
