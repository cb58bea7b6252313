// Stand-in for the R8-merged kotlin.collections helper the app calls as r5.PackageUtils.listPackages: a list of the
// one element (CollectionsKt.listOf).
package r5

object PackageUtils {
    @JvmStatic
    fun <T> listPackages(element: T): List<T> = listOf(element)
}
