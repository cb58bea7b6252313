/*
 * Shorter name for the app's generated mipmap resource class.
 */
package res

typealias IconResources = com.solviria.offscreen.R.mipmap
