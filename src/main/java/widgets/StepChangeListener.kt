package widgets

/**
 * Told the new value of a StepFocusSettingItemView when its step changes.
 */
fun interface StepChangeListener {
    fun onStepChanged(value: Int)
}
