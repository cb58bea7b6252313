package s6

typealias DrawableRes = com.solviria.offscreen.R.drawable
