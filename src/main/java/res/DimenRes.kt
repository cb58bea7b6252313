/*
 * Shorter name for the app's generated dimension resource class.
 */
package res

typealias DimenRes = com.solviria.offscreen.R.dimen
