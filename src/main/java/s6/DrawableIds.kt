package s6

typealias DrawableIds = com.solviria.offscreen.R.drawable
