// Stand-in for a minified Kotlin stdlib collections helper (r5.C_2, from CollectionsKt): m(items) copies the
// items into a new list.
package r5

object C_2 {
    @JvmStatic
    fun <T> m(items: Collection<T>): ArrayList<T> = ArrayList(items)
}
