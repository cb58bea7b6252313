package com.solviria.offscreen.base.page

/**
 * What a page sets up about its window before its content: BasePageActivity reads it in onCreate.
 */
class PageConfig {
    /** Colour resource of the window background; 0 keeps the theme's. */
    var backgroundColor: Int = 0

    /** The page's style number (1, 2 or 3 in the pages here); nothing reads it yet. */
    var statusBarStyle: Int = 0
}
