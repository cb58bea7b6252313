package json

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * The Gson the app stores its JSON values with (focusing data, timers, widget data).
 */
object FocusingDataJson {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? = gson.fromJson(json, type)
}
