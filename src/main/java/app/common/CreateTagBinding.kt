/*
 * Inflates activity_create_tag with no parent and finds the tag editor's views once, keeping each
 * in a field. Because the constructor is private, inflate is the only way to build one.
 */
package app.common

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView

/**
 * The views of activity_create_tag (CreateTagActivity).
 */
class CreateTagBinding private constructor(private val root: LinearLayout) : ViewBinding {

    override fun getRoot(): LinearLayout = root

    /**
     * The lookups run in the constructor, so each field points at the same view for the binding's
     * whole life.
     */
    val titleView: EditText = root.findViewById(R.id.create_tag_title)
    val titleInput: EditText get() = titleView
    val maskView: View = root.findViewById(R.id.create_tag_title_mask)
    val emojiView: TagIconView = root.findViewById(R.id.create_tag_emoji)
    val arrowView: ImageView = root.findViewById(R.id.create_tag_emoji_arrow)
    val timerView: TextFocusSettingItemView = root.findViewById(R.id.create_tag_timer)
    val deleteLayout: View = root.findViewById(R.id.create_tag_delete)

    companion object {
        // The root is inflated detached, so the caller must attach it itself, for example with
        // setContentView(binding.root).
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CreateTagBinding =
            CreateTagBinding(inflater.inflate(R.layout.activity_create_tag, null, false) as LinearLayout)
    }
}
