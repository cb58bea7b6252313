package util

object ListUtils {
    @JvmStatic
    fun <T> getLastOrNull(list: List<T>): T? = list.lastOrNull()
}
