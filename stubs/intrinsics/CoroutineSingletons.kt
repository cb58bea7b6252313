// Stand-in for Kotlin stdlib's internal kotlin.coroutines.intrinsics.CoroutineSingletons.
package intrinsics

enum class CoroutineSingletons { COROUTINE_SUSPENDED, UNDECIDED, RESUMED }
