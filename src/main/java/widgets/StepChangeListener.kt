package widgets

/**
 * Told the new value of a StepDalreTroItemView when its step changes.
 */
fun interface StepChangeListener {
    fun onStepChanged(value: Int)
}
