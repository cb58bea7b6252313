package json

/**
 * Copies of kotlinx.serialization.json's elements as the copied helpers use them: an element (JsonElement, also
 * named JsonNode and JsonValue there), a primitive with its text content (JsonPrimitive) and null (JsonNull).
 */
abstract class JsonElement {
    abstract val content: String
}

typealias JsonNode = JsonElement

typealias JsonValue = JsonElement

class JsonPrimitive(body: Any, val isString: Boolean) : JsonElement() {
    override val content: String = body.toString()

    override fun toString() = if (isString) "\"" + content + "\"" else content
}

object JsonNull : JsonElement() {
    override val content = "null"

    override fun toString() = content
}
