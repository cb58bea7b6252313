/*
 * One binding class serves two layouts: permission_view through bind, and activity_report through
 * inflate. Each property calls find on every read, so nothing is looked up at construction. find
 * throws a NullPointerException naming the missing id's resource name. Reading a property that
 * belongs to the other layout therefore fails at that read, not when the binding is built.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.solviria.offscreen.R

/**
 * The views of permission_view (PermissionView, bind): one row a permission, each with its
 * checkbox image; and of activity_report (the report screen, inflate): its title bar, range
 * picker, period arrows, pager and save / share buttons. Each view is looked up when read.
 */
class PermissionViewBinding private constructor(private val root: View) : ViewBinding {

    override fun getRoot(): View = root

    /**
     * T is inferred from each property's declared type. The message uses getResourceName, so the
     * error names the id rather than giving its number.
     */
    private fun <T : View> find(id: Int): T = root.findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Permission rows 1 to 3 each pair a row view with its checkbox image.
     */
    val permissionItem1: View get() = find(R.id.permission_item_1)
    val permissionItemCheckbox1: ImageView get() = find(R.id.permission_item_checkbox_1)
    val permissionItem2: View get() = find(R.id.permission_item_2)
    val permissionItemCheckbox2: ImageView get() = find(R.id.permission_item_checkbox_2)
    val permissionItem3: View get() = find(R.id.permission_item_3)
    val permissionItemCheckbox3: ImageView get() = find(R.id.permission_item_checkbox_3)
    /**
     * Row 3 also has a white-list title and a content text.
     */
    val permissionItemTitle3WhiteList: View get() = find(R.id.permission_item_title_3_white_list)
    val permissionItemContent3: TextView get() = find(R.id.permission_item_content_3)
    /**
     * The background row, and the button in it that leads to the settings.
     */
    val permissionItemBackground: View get() = find(R.id.permission_item_background)
    val permissionItemBackgroundToSetting: View get() = find(R.id.permission_item_background_to_setting)
    /**
     * The notification row and its checkbox.
     */
    val permissionItemNotification: View get() = find(R.id.permission_item_notification)
    val permissionItemCheckboxNotification: ImageView get() = find(R.id.permission_item_checkbox_notification)

    // activity_report
    val titleBar: View get() = find(R.id.report_title_bar)
    /**
     * Report title bar parts: back button, range text and share button.
     */
    val titleBarBack: View get() = find(R.id.report_title_bar_back)
    val titleRange: TextView get() = find(R.id.report_title_range)
    val titleShare: View get() = find(R.id.report_title_share)
    /**
     * Arrows that step to the previous and next period.
     */
    val preLayout: View get() = find(R.id.report_pre_layout)
    val nextLayout: View get() = find(R.id.report_next_layout)
    /**
     * The pager that holds the report's periods.
     */
    val pager: ViewPager2 get() = find(R.id.report_pager)
    /**
     * The save and share buttons at the report's foot.
     */
    val saveView: View get() = find(R.id.report_save_view)
    val shareView: View get() = find(R.id.report_share_view)

    companion object {
        // Does not inflate; root must already hold permission_view.
        @JvmStatic
        fun bind(root: View): PermissionViewBinding = PermissionViewBinding(root)

        /** activity_report. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PermissionViewBinding =
            PermissionViewBinding(inflater.inflate(R.layout.activity_report, null, false))
    }
}
