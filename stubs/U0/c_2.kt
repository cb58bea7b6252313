// Minified material-dialogs name pointed at the real object: U0.c_2 is MDUtil.
package U0

typealias c_2 = com.afollestad.materialdialogs.utils.MDUtil
