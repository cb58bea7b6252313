package s6

typealias ColorRes = com.solviria.offscreen.R.color
