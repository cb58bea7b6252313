// Stand-in for kotlinx-coroutines-android's HandlerContext (minified L5.c_2), which is not on the pom: c is its Handler
// (RealmTransactionLambda kind 3 takes a timed-out Runnable off it).
package L5

import android.os.Handler

class c_2(@JvmField val c: Handler)
