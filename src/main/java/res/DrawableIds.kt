/*
 * Shorter name for the app's generated drawable resource class.
 */
package res

typealias DrawableIds = com.solviria.offscreen.R.drawable
