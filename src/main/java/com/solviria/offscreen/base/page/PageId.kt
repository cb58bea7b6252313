package com.solviria.offscreen.base.page

/**
 * Names a page: its number, and for pages opened with an argument (the web page's URL) that argument.
 */
data class PageId @JvmOverloads constructor(val id: Int, val param: String? = "") {
    companion object {
        /** The choose-timer page (ChooseTimerFragment). */
        @JvmField
        val CHOOSE_TIMER = PageId(24)

        /** The choose-emoji page, emoji only. No page in the tree gives its number; 25 is the free one
         *  between the create-tag (23) and choose-timer (24) pages and the cover (26). */
        @JvmField
        val CHOOSE_EMOJI_ONLY = PageId(25)
    }
}
