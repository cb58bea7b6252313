package app.report

import app.log.LogUtils

/** Reports this error (LogUtils.reportError). */
fun Throwable.reportError() = LogUtils.reportError(this)
