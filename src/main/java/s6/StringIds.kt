package s6

typealias StringIds = com.solviria.offscreen.R.string
