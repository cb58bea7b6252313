package app.actions

import android.widget.PopupWindow
import app.model.FocusSession
import app.model.TimelineItem
import app.timeline.ui.ItemMenuPopup
import app.timeline.ui.TimeLineDataSource
import app.timelineevents.TimeLineUpdateEvent
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

/** A pickup row's "delete" (kind 4): the pickup no longer counts. */
class DeleteItemClickListener(val kind: Int, val popup: PopupWindow, val item: TimelineItem, val realm: Realm, val menuView: ItemMenuPopup) :
    TimeLineDataSource.Listener {
    override fun onItemClick(index: Int) {
        popup.dismiss()
        val id = item.id ?: return
        realm.executeTransaction {
            it.where(FocusSession::class.java).equalTo("id", id).findFirst()?.isDeleted = true
        }
        EventBus.getDefault().post(TimeLineUpdateEvent())
    }
}
