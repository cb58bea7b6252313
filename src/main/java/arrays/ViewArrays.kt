package arrays

object ViewArrays {
    /** The item at [index] of [array]. */
    @JvmStatic
    fun itemAt(index: Int, array: Array<*>): Any? = array[index]
}
