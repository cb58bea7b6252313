package purchase

import androidx.lifecycle.ViewModel

import purchase.BillingRepository as ActivityAppStatisticListBinding

/**
 * Holds only the repository whose package state the purchase tap reads.
 */
class PurchaseViewModel(val repository: ActivityAppStatisticListBinding) : ViewModel()
