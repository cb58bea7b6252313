package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R

/**
 * The views of permission_view (PermissionView, bind): one row a permission, each with its
 * checkbox image.
 */
class PermissionViewBinding private constructor(private val root: View) : ViewBinding {

    override fun getRoot(): View = root

    private fun <T : View> find(id: Int): T = root.findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    @JvmField val permissionItem1: View = find(R.id.permission_item_1)
    @JvmField val permissionItemCheckbox1: ImageView = find(R.id.permission_item_checkbox_1)
    @JvmField val permissionItem2: View = find(R.id.permission_item_2)
    @JvmField val permissionItemCheckbox2: ImageView = find(R.id.permission_item_checkbox_2)
    @JvmField val permissionItem3: View = find(R.id.permission_item_3)
    @JvmField val permissionItemCheckbox3: ImageView = find(R.id.permission_item_checkbox_3)
    @JvmField val permissionItemTitle3WhiteList: View = find(R.id.permission_item_title_3_white_list)
    @JvmField val permissionItemContent3: TextView = find(R.id.permission_item_content_3)
    @JvmField val permissionItemBackground: View = find(R.id.permission_item_background)
    @JvmField val permissionItemBackgroundToSetting: View = find(R.id.permission_item_background_to_setting)
    @JvmField val permissionItemNotification: View = find(R.id.permission_item_notification)
    @JvmField val permissionItemCheckboxNotification: ImageView = find(R.id.permission_item_checkbox_notification)

    companion object {
        @JvmStatic
        fun bind(root: View): PermissionViewBinding = PermissionViewBinding(root)
    }
}
