// Stand-in for RevenueCat's com.revenuecat.purchases.common.Dispatcher: b(command, dispatcher) is the body of
// the task that enqueue posts (it runs the command).
package com.revenuecat.purchases.common

class Dispatcher {
    companion object {
        @JvmStatic
        fun b(command: Runnable, dispatcher: Dispatcher) = command.run()
    }
}
