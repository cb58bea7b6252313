// Stand-in for Kotlin stdlib's internal kotlin.Result.Failure: a failed result holding its exception.
package results

class Failure(@JvmField val exception: Throwable) : java.io.Serializable
