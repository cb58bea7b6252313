/*
 * Maps an index to one of four executor keys: f builds an r_2 from a b3 class and Executor, looks
 * it up through container.e, casts the result to Executor and passes it to Q_2. The companion
 * instances fix indexes 0 to 3, and any index other than 0, 1 or 2 falls to b3.d_2.
 */
package app.executor

import K5.Q_2
import c3.d_2
import c3.r_2
import c3.t_2
import java.util.concurrent.Executor

class ExecutorProvider(val index: Int) : d_2 {
    override fun f(container: t_2): Any {
        return when (index) {
            0 -> Q_2(container.e(r_2(b3.a_2::class.java, Executor::class.java)) as Executor)
            1 -> Q_2(container.e(r_2(b3.c_2::class.java, Executor::class.java)) as Executor)
            2 -> Q_2(container.e(r_2(b3.b_2::class.java, Executor::class.java)) as Executor)
            else -> Q_2(container.e(r_2(b3.d_2::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {
        @JvmField
        val blockingExecutorProvider = ExecutorProvider(0)

        @JvmField
        val lightweightExecutorProvider = ExecutorProvider(1)

        @JvmField
        val backgroundExecutorProvider = ExecutorProvider(2)

        @JvmField
        val uiExecutorProvider = ExecutorProvider(3)
    }
}
