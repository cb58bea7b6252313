package app.lifecycle

/**
 * Holds the one PageStack of the process.
 */
object PageStackHolder {
    @JvmField
    val instance = PageStack()
}
