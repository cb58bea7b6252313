/*
 * Shorter name for the app's generated layout resource class.
 */
package res

typealias LayoutRes = com.solviria.offscreen.R.layout
