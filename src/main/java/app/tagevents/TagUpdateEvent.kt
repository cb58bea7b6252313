package app.tagevents

import com.solviria.offscreen.data.db.module.Tag

/**
 * A tag was saved: [isNew] is true when it was just created, false when an existing tag was edited.
 */
class TagUpdateEvent(val tag: Tag, val isNew: Boolean)
