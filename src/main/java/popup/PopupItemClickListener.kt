package popup

/**
 * Where the help row leads.
 */
object PopupItemClickListener {
    /** The help page, shown in WebViewActivity. */
    @JvmField
    val pageUrl = "https://legal.example/help"
}
