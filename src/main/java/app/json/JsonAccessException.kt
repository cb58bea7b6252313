package app.json

/** Copy of Gson's JsonIOException as the copied EnumSet constructor throws it (the int is its kind, unused here). */
class JsonAccessException(message: String, val kind: Int) : RuntimeException(message)
