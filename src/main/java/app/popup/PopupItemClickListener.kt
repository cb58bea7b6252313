package app.popup

import android.widget.PopupWindow
import app.model.TimelineItem
import app.timeline.ui.ItemMenuPopup
import app.timeline.ui.TimeLineDataSource
import app.timelineevents.TimeLineUpdateEvent
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

/**
 * A focus row's menu (kind 6): "edit" lists the tags to move the focus to, "delete" removes the
 * focus; a picked tag becomes the focus's tag.
 */
class PopupItemClickListener(val popup: PopupWindow, val item: TimelineItem, val menuView: ItemMenuPopup, val kind: Int) :
    TimeLineDataSource.Listener {

    override fun onItemClick(index: Int) {
        if (index == 0) {
            menuView.showTags()
            return
        }
        popup.dismiss()
        change { it.deleteFromRealm() }
    }

    override fun onSelected(tag: Tag) {
        popup.dismiss()
        change { it.tagId = tag.id }
    }

    private fun change(block: (Focus) -> Unit) {
        val id = item.id ?: return
        val realm = Realm.getDefaultInstance()
        try {
            realm.executeTransaction { r -> r.where(Focus::class.java).equalTo("id", id).findFirst()?.let(block) }
        } finally {
            realm.close()
        }
        EventBus.getDefault().post(TimeLineUpdateEvent())
    }
}
