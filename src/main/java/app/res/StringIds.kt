package app.res

typealias StringIds = com.solviria.offscreen.R.string
