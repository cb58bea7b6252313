package state

/**
 * The purchase sheet's billing state: the package the buy button buys (null until the offerings
 * are loaded, or when none is offered) and whether the customer has pro, as the billing service
 * last said.
 */
class BillingPresenter {
    @Volatile
    private var value: Any? = null

    @Volatile
    var isPro: Boolean = false
        private set

    fun getValue(): Any? = value

    /** The loaded package (or null). */
    fun update(newValue: Any?) {
        value = newValue
    }

    fun onProStatusChanged(pro: Boolean) {
        isPro = pro
    }
}
