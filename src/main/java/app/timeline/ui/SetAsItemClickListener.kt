package app.timeline.ui

import android.widget.PopupWindow
import app.callbacks.MultiStepLambda
import app.model.FocusSession
import app.model.TimelineItem
import app.timelineevents.TimeLineUpdateEvent
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * A timeline row's "set as" action. Kind 0 (set as sleep): the pickups from the sleep row
 * ([pairedItem]) to the end of [item] count as sleep. Kind 1 (set as break): the pickups of [item]
 * no longer count as sleep. A picked tag saves [item] as a focus of that tag (MultiStepLambda 4).
 */
class SetAsItemClickListener(
    val popup: PopupWindow,
    val menuView: ItemMenuPopup,
    val item: TimelineItem,
    val pairedItem: TimelineItem,
    val realm: Realm,
    val kind: Int,
) : TimeLineDataSource.Listener {
    override fun onItemClick(index: Int) {
        popup.dismiss()
        val from = if (kind == 0) minOf(pairedItem.date.time, item.date.time) else item.date.time
        val to = item.date.time + item.duration
        realm.executeTransaction {
            val sessions = it.where(FocusSession::class.java).equalTo("isDeleted", false)
                .greaterThanOrEqualTo("start", Date(from)).lessThanOrEqualTo("start", Date(to)).findAll()
            for (session in sessions) session.flag = kind == 0
        }
        EventBus.getDefault().post(TimeLineUpdateEvent())
    }

    override fun onSelected(tag: Tag) {
        popup.dismiss()
        MultiStepLambda(tag, item, realm, 4).invoke(null)
    }
}
