/*
 * Shorter name for the app's generated view id class.
 */
package res

typealias IdRes = com.solviria.offscreen.R.id
