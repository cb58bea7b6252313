package app.screentime

/** Copies an app-limit (kind 0) or always-allowed (kind 1) change onto a cached App: DispatchLambda's kinds 0 and 1. */
typealias AppUpdateLambda = DispatchLambda
