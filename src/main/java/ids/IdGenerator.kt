package ids

import java.util.UUID

/** New primary keys: random UUID strings. */
object IdGenerator {
    @JvmStatic
    fun generate(): String = UUID.randomUUID().toString()
}
