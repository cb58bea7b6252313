package settings

/**
 * Where the help row leads.
 */
object HelpPage {
    /** The help page, shown in WebViewActivity. */
    @JvmField
    val pageUrl = "https://legal.example/help"
}
