package util

import app.lifecycle.StringResources
import com.solviria.offscreen.R
import numbers.NumberFormatter
import kotlin.math.roundToInt
import kotlin.random.Random

/** Small helpers for lists, sets, arrays and counts. */
object CollectionUtils {
    @JvmStatic
    fun <T> getLastOrNull(list: List<T>): T? = list.lastOrNull()

    @JvmStatic
    fun <T> lastItem(list: List<T>): T = list.last()

    /** The first element, or null for an empty or null collection. */
    @JvmStatic
    fun <T> first(items: Iterable<T>?): T? = items?.firstOrNull()

    /** The element at [index], or null when the list is null or the index is outside it. */
    @JvmStatic
    fun <T> getOrNull(index: Int, list: List<T>?): T? = list?.getOrNull(index)

    @JvmStatic
    fun size(items: Collection<*>?): Int = items?.size ?: 0

    @JvmStatic
    fun <T> indexOf(array: Array<out T>, element: T): Int = array.indexOf(element)

    @JvmStatic
    fun <T> listOf(vararg elements: T): List<T> = elements.toList()

    @JvmStatic
    fun <T> toList(array: Array<out T>): List<T> = array.toList()

    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = items.toSet()

    /** The distinct elements in their first order. */
    @JvmStatic
    fun <T> toLinkedSet(items: Iterable<T>): LinkedHashSet<T> = items.toCollection(LinkedHashSet())

    @JvmStatic
    fun <T : Any> filterNotNull(items: Iterable<T?>): List<T> = items.filterNotNull()

    /** A random number from 0 to [bound] - 1. */
    @JvmStatic
    fun randomNumber(bound: Int): Int = Random.nextInt(bound)

    @JvmStatic
    fun roundToInt(value: Number): Int = value.toDouble().roundToInt()

    /** A count as text, as [NumberFormatter.format] writes it. */
    @JvmStatic
    fun formatCount(count: Number): String = NumberFormatter.format(count)

    /** A count with its unit, e.g. "5 times". */
    @JvmStatic
    fun getTimesStr(count: Int): String = count.toString() + " " + StringResources.getString(R.string.times)
}
