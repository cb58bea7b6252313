package json

/** This value as the app's JSON (FocusingDataJson). */
fun Any.toJson(): String = FocusingDataJson.toJson(this)
