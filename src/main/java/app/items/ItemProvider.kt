package app.items

/** The two lookups AdapterHolder serves under one interface: Gson's ObjectConstructor (createInstance) and getItem. */
interface ItemProvider {
    fun createInstance(): Any?

    fun getItem(index: Int): Any?
}
