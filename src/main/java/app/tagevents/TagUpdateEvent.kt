package app.tagevents

import com.solviria.offscreen.data.db.module.Tag

/**
 * A tag was created, changed or deleted.
 */
class TagUpdateEvent(val tag: Tag, val isDeleted: Boolean)
