package await

import java.util.concurrent.CountDownLatch
import tasks.OnCompleteListener
import tasks.OnFailureListener
import tasks.OnSuccessListener
import tasks.Task

/** Copy of Play services Tasks.await's waiter: its latch opens when the task reports. */
class Waiter : OnCompleteListener, OnFailureListener, OnSuccessListener {
    val latch = CountDownLatch(1)

    override fun onComplete(task: Task<*>) = latch.countDown()

    override fun onFailure(e: Exception) = latch.countDown()

    override fun onSuccess(result: Any?) = latch.countDown()
}
