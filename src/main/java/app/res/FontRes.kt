package app.res

typealias FontRes = com.solviria.offscreen.R.font
