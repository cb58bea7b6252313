/*
 * Builds the purchase screen view from a data-binding layout and connects it to a
 * PurchaseViewModel. The view model is made by a factory that needs the current BillingRepository
 * and the application. The title, subtitle and two privacy-layout views each get a
 * PurchaseClickListener, told apart by an integer from 0 to 3.
 */
package tech.solviria.offscreen_android.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ProPurchaseBinding
import purchase.PurchaseClickListener
import purchase.PurchaseViewModel
import res.IdRes
import res.LayoutRes
import viewmodels.AppViewModelFactory
import purchase.BillingRepository

class PurchaseBottomFragment : Fragment() {
    lateinit var viewModel: PurchaseViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: android.os.Bundle?,
    ): View {
        // requireNotNull throws when the fragment has no activity.
        val activity = requireNotNull(activity)
        // Throws when no current BillingRepository exists or the activity has no application.
        val factory = AppViewModelFactory(BillingRepository.current!!, activity.application!!)

        // The provider is scoped to this fragment, so the same view model instance is returned
        // while the fragment's view model store lives.
        viewModel = ViewModelProvider(this, factory).get(PurchaseViewModel::class.java)

        val binding: ProPurchaseBinding =
            DataBindingUtil.inflate(inflater, LayoutRes.pro_purchase_layout, container, false)

        // Without a lifecycle owner, LiveData-backed bindings would not update the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        binding.titleText.setOnClickListener(PurchaseClickListener(this, 0))
        binding.subtitleText.setOnClickListener(PurchaseClickListener(this, 1))
        binding.root.findViewById<View>(IdRes.pro_purchase_layout_privacy_layout_terms).setOnClickListener(PurchaseClickListener(this, 2))
        binding.root.findViewById<View>(IdRes.pro_purchase_layout_privacy_layout_privacy).setOnClickListener(PurchaseClickListener(this, 3))
        return binding.root
    }
}
