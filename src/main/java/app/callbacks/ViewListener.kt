package app.callbacks

/**
 * Told by PermissionView after it has read the permissions again.
 */
interface ViewListener {
    fun updateSkipButton()
}
