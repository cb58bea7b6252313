package app.res

typealias ColorRes = com.solviria.offscreen.R.color
