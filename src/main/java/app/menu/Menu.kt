package app.menu

/** appcompat's MenuBuilder and its Callback, under the names StatisticWrapper uses. */
typealias MenuModel = androidx.appcompat.view.menu.MenuBuilder

typealias MenuCallback = androidx.appcompat.view.menu.MenuBuilder.Callback
