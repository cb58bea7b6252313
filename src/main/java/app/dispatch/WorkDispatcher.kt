package app.dispatch

import java.util.concurrent.Executor

/** Copy of the library holder whose posted task hops onto its serial executor. */
class WorkDispatcher(val executor: Executor)
