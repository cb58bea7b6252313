package app.tags

import com.solviria.offscreen.data.db.module.Tag

/**
 * One tile of the focus tab's tag grid: its tag, and whether it is selected in edit mode.
 */
class TagItem(val tag: Tag, var selected: Boolean = false)
