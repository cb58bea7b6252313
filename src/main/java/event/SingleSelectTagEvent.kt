package event

import com.solviria.offscreen.data.db.module.Tag

/**
 * A tag was picked for the page named by source (also read as requestTag); null is the "none"
 * choice.
 */
class SingleSelectTagEvent(val source: String, val tag: Tag?) {
    val requestTag: String get() = source
}
