/*
 * Supplies view models to a ViewModelProvider. Asking for PurchaseViewModel, or for any type it
 * can be assigned to, gives a new PurchaseViewModel on the repository. Any other class throws
 * IllegalArgumentException.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import purchase.BillingRepository
import purchase.PurchaseViewModel

/** Makes the purchase sheet's view model on the billing repository. */
class AppViewModelFactory(val repository: BillingRepository, val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PurchaseViewModel::class.java)) {
            return PurchaseViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown view model " + modelClass.name)
    }
}
