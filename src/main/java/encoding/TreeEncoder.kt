package encoding

import json.JsonNode

/**
 * Copy of the part of kotlinx.serialization's AbstractJsonTreeEncoder that its node consumer calls: the tag stack
 * and putElement (here the node comes first, then its key).
 */
abstract class TreeEncoder {
    val tagStack = ArrayList<String>()

    abstract fun putElement(element: JsonNode, key: String)
}
