package app.util2

typealias ColorRes = com.solviria.offscreen.R.color
