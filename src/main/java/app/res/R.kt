package app.res

typealias R = com.solviria.offscreen.R
