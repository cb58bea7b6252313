/*
 * Shorter name for the app's generated styleable resource class.
 */
package res

typealias ResourceStyleables = com.solviria.offscreen.R.styleable
