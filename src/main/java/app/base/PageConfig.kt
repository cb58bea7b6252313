package app.base

/**
 * A guide page's config, by kind: its state, the callback told of its steps, the page's binding,
 * whether it takes input, and anything extra.
 */
class PageConfig(val kind: Int) {
    var state: Any? = null
    var callback: Any? = null
    var binding: Any? = null
    var isEnabled: Boolean = true
    var extra: Any? = null
}
