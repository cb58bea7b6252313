/*
 * Holds the BillingRepository whose package state the purchase buttons read.
 */
package purchase

import androidx.lifecycle.ViewModel

class PurchaseViewModel(val repository: BillingRepository) : ViewModel()
