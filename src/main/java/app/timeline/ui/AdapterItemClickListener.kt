package app.timeline.ui

import android.view.View
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable

/** A tap on a timeline row (kind 1: a focus): opens the focus's detail page (21). */
class AdapterItemClickListener(val adapter: TimelineItemAdapter, val index: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val item = adapter.dataList.getOrNull(index) ?: return
        val id = item.id ?: return
        val activity = adapter.activity
        val intent = PageTable.intentFor(activity, PageId(FOCUS_DETAIL)) ?: return
        activity.startActivity(intent.putExtra("focusId", id))
    }

    companion object {
        const val FOCUS_DETAIL = 21
    }
}
