package app.wheel

/** Copy of Firebase's ordered-component interface as AdapterHolder implements it: getOrder(). */
interface OrderedItem {
    fun getOrder(): Int
}
