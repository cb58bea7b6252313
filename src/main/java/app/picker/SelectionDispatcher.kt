package app.picker

/** A chart's "nothing selected" callback (MPAndroidChart's onNothingSelected) as AdapterHolder implements it. */
interface SelectionDispatcher {
    fun dispatchSelection()
}
