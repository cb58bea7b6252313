package s6

typealias DimenRes = com.solviria.offscreen.R.dimen
