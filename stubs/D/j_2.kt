// Minified androidx.core names pointed at the real classes: D.j_2 is ResourcesCompat (its a(res, id, theme) is
// getDrawable), D.k_2 is ResourcesCompat too (its a(res, id, theme) is getColor).
package D

typealias j_2 = androidx.core.content.res.ResourcesCompat
typealias k_2 = androidx.core.content.res.ResourcesCompat
