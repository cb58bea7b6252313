package tabs

/**
 * One tab of BottomTabLayout: its icon and the class of the fragment it shows. BottomTabLayout sets index.
 */
class TabItem(@JvmField val iconRes: Int, @JvmField val className: String) {
    @JvmField
    var index = -1
}
