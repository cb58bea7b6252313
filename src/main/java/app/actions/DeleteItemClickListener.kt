package app.actions

import android.widget.PopupWindow
import app.callbacks.MultiStepLambda
import app.model.TimelineItem
import app.screentime.RealmTransactionLambda
import app.timeline.ui.ItemMenuPopup
import app.timeline.ui.TimeLineDataSource
import app.timelineevents.TimeLineUpdateEvent
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

/**
 * A pickup row's "delete" (kind 4): the pickup no longer counts and its days are worked out again
 * (RealmTransactionLambda 5). A picked tag saves the row as a focus of that tag (MultiStepLambda 4).
 */
class DeleteItemClickListener(val kind: Int, val popup: PopupWindow, val item: TimelineItem, val realm: Realm, val menuView: ItemMenuPopup) :
    TimeLineDataSource.Listener {
    override fun onItemClick(index: Int) {
        popup.dismiss()
        RealmTransactionLambda(5, item.id ?: return, realm).invoke(null)
        EventBus.getDefault().post(TimeLineUpdateEvent())
    }

    override fun onSelected(tag: Tag) {
        popup.dismiss()
        MultiStepLambda(tag, item, realm, 4).invoke(null)
    }
}
