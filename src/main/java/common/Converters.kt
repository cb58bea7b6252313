package common

/** Report data as a report view takes it (DispatchLambda's fallback kind): as it was loaded. */
object Converters {
    @JvmStatic
    fun convert(data: Any): Any = data
}
