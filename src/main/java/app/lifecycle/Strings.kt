package app.lifecycle

/** The string resource [id]. */
fun string(id: Int): String = StringResources.getString(id)
