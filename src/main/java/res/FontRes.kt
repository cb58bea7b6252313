/*
 * Shorter name for the app's generated font resource class.
 */
package res

typealias FontRes = com.solviria.offscreen.R.font
