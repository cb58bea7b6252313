/*
 * Shows the tags in a three-column grid from a Realm instance that the fragment holds from
 * onCreate to onDestroy. The tags are reloaded on resume, when the fragment is shown again, and on
 * each TagUpdateEvent from EventBus. The edit button toggles the adapter's edit mode. While edit
 * mode is on and a tag is selected, an edit-tag button opens page 23 for that tag. Pages are
 * opened through PageTable, and a tag id is passed only when editing.
 */
package com.solviria.offscreen.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.registry.EventRegistry
import app.tagevents.TagUpdateEvent
import app.tags.TagAdapter
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable
import com.solviria.offscreen.base.page.ui.PageFragment
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import io.realm.Sort
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The focus tab: the tags in their order; a tap starts focusing on one, the last tile makes a new
 * tag. "Edit" lets the user pick a tag to edit; "Add record" adds a focus by hand.
 */
class FocusFragment : PageFragment() {

    val adapter = TagAdapter()
    /**
     * Set in onCreate, closed and cleared in onDestroy; loadTags does nothing while it is null.
     */
    private var realm: Realm? = null
    private var editView: TextView? = null
    private var editTagView: View? = null

    override fun getPageId() = PageId(5)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.fragment_focus, container, false)
        val tags = root.findViewById<RecyclerView>(R.id.focus_tags)
        tags.layoutManager = GridLayoutManager(root.context, 3)
        tags.adapter = adapter
        // The add tile opens page 23 without a tagId, the same page that edit-tag opens with one.
        adapter.onAddTag = { openPage(PageId(23), null) }
        // The edit-tag button shows only while edit mode is on and at least one tag is selected.
        adapter.onSelectionChanged = { selected ->
            editTagView?.visibility = if (adapter.editMode && selected.isNotEmpty()) View.VISIBLE else View.GONE
        }
        editView = root.findViewById<TextView>(R.id.focus_edit).apply {
            setOnClickListener { setEditMode(!adapter.editMode) }
        }
        editTagView = root.findViewById<View>(R.id.focus_edit_tag).apply {
            setOnClickListener {
                // Only the first selected tag is edited, and edit mode ends even when nothing was
                // selected.
                adapter.selectedTags.firstOrNull()?.let { openPage(PageId(23), it.id) }
                setEditMode(false)
            }
        }
        // Page 20 is opened with no tag for a record entered by hand.
        root.findViewById<View>(R.id.focus_add_record).setOnClickListener { openPage(PageId(20), null) }
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        realm = Realm.getDefaultInstance()
        // EventBus throws on registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventRegistry.unregister(this)
        realm?.close()
        realm = null
    }

    override fun onResume() {
        super.onResume()
        loadTags()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment that is hidden and then shown gets no onResume, so it reloads here.
        if (!hidden) loadTags()
    }

    fun setEditMode(editMode: Boolean) {
        adapter.editMode = editMode
        // The label reads "done" while editing and "edit" otherwise.
        editView?.setText(if (editMode) R.string.focus_tab_done else R.string.focus_tab_edit)
    }

    fun loadTags() {
        val realm = realm ?: return
        // Ordered ascending by each tag's sort field.
        adapter.setTags(realm.where(Tag::class.java).sort("sort", Sort.ASCENDING).findAll().toList())
    }

    /**
     * Delivered on the main thread, the thread the Realm instance was opened on, as Realm
     * instances require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tagUpdateEvent(event: TagUpdateEvent) {
        loadTags()
    }

    /** Opens a focus page through PageTable; [tagId], when given, as its "tagId" extra. */
    private fun openPage(pageId: PageId, tagId: String?) {
        // Returns without doing anything if the fragment is detached or PageTable has no intent
        // for the page.
        val activity = activity ?: return
        val intent = PageTable.intentFor(activity, pageId) ?: return
        if (tagId != null) intent.putExtra("tagId", tagId)
        startActivity(intent)
    }
}
