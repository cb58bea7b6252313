package com.solviria.offscreen.base.page

/**
 * Names a page: its number, and for pages opened with an argument (the web page's URL) that argument.
 */
data class PageId @JvmOverloads constructor(val id: Int, val param: String? = "")
