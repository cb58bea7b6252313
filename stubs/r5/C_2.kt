// Stand-in for the R8-merged kotlin.collections helper the app calls as r5.C_2.m: a list copied
// into a new ArrayList (CollectionsKt.toMutableList).
package r5

object C_2 {
    @JvmStatic
    fun <T> m(collection: Collection<T>): ArrayList<T> = ArrayList(collection)
}
