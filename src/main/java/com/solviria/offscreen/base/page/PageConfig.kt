package com.solviria.offscreen.base.page

/**
 * What a page sets up about its window before its content: BasePageActivity reads it in onCreate.
 */
class PageConfig {
    /** Colour resource of the window background; 0 keeps the theme's. */
    var backgroundColor: Int = 0

    /** The page's style number (1, 2 or 3 in the pages here); nothing reads it yet. */
    var statusBarStyle: Int = 0

    // The names other pages give the same two fields.
    var colorRes: Int
        get() = backgroundColor
        set(value) { backgroundColor = value }
    var mode: Int
        get() = statusBarStyle
        set(value) { statusBarStyle = value }
    var modeValue: Int
        get() = statusBarStyle
        set(value) { statusBarStyle = value }
    var windowStyle: Int
        get() = statusBarStyle
        set(value) { statusBarStyle = value }
    var bgBvBrightness: Int
        get() = statusBarStyle
        set(value) { statusBarStyle = value }
    var colorMode: Int
        get() = statusBarStyle
        set(value) { statusBarStyle = value }
}
