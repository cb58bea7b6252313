/*
 * A single stateless function object reads a PieItemData's duration; any other item type fails the
 * cast.
 */
package adapters

import com.solviria.offscreen.newStatistic.INewStatisticView

/** A pie item's value: its duration. */
class ValueExtractor private constructor() : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = (item as INewStatisticView.PieItemData).duration

    companion object {
        @JvmField
        val INSTANCE = ValueExtractor()
    }
}
