package numbers

import java.text.NumberFormat

object NumberFormatter {
    /** A number with the device language's grouping, e.g. 1234 gives "1,234". */
    @JvmStatic
    fun format(value: Number): String = NumberFormat.getInstance().format(value)
}
