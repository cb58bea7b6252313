/*
 * Shorter name for the app's generated raw resource class.
 */
package sound

typealias FocusSoundResources = com.solviria.offscreen.R.raw
