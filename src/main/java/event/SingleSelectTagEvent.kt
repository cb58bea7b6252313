package event

import com.solviria.offscreen.data.db.module.Tag

/**
 * A tag was picked for the page named by source.
 */
class SingleSelectTagEvent(val source: String, val tag: Tag)
