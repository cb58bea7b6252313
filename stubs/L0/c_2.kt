// Minified material-dialogs name pointed at the real class: L0.c_2 is MaterialDialog.
package L0

typealias c_2 = com.afollestad.materialdialogs.MaterialDialog
