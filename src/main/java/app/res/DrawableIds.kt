package app.res

typealias DrawableIds = com.solviria.offscreen.R.drawable
