/*
 * Shows a bottom-sheet overlay where the user picks a delivery bundle, drawn by a Compose view
 * that is the root of the inflated binding. The choices come from the view model's bundles.
 * Closing pops the navigator. A non-null selection pops too, sends the id to the checkout
 * destination only when it differs from the current selection, and then calls a tracking hook with
 * the repository's bundle list.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appservice.checkout.DeliveryBundle
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.FragmentDeliveryBundlesBinding
import com.raldeno.checkoutslice.viewmodels.DeliveryBundlesViewModel
import com.raldeno.checkoutslice.views.DeliveryBundleSelectionView
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class DeliveryBundlesFragment : OverlayFragment<FragmentDeliveryBundlesBinding>(
    OverlayType.BOTTOM_SHEET
) {
    /**
     * Read by usesContainer; it starts false and can change only from inside this class.
     */
    var cancelable: Boolean = false
        private set

    override val usesContainer: Boolean
        get() = cancelable

    val viewModel: DeliveryBundlesViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated without attaching to the container and stored before the base
        // implementation runs.
        binding = FragmentDeliveryBundlesBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set content for DeliveryBundleSelectionView
        binding.run {
            (root as? ComposeView)?.setContent {
                DeliveryBundleSelectionView(
                    uiStates = viewModel.bundles,
                    onClose = { navigator.pop() },
                    onSelect = {
                        if (it != null) {
                            navigator.pop()
                            // Example: with "b1" selected, picking "b2" pops the sheet and sends
                            // "b2" to checkoutFragment, but picking "b1" again only pops it.
                            if (it != viewModel.selectedBundleId) {
                                sendData(it, R.id.checkoutFragment, ON_SELECT_DELIVERY_BUNDLE)
                            }
                            // Called for every non-null selection, including an unchanged one.
                            onBundleSelected(it, viewModel.checkoutRepository.deliveryBundles)
                        }
                    }
                )
            }
        }
    }

    // Tracked by CheckoutFragmentAspect
    fun onBundleSelected(selectedBundleId: String, deliveryBundles: List<DeliveryBundle>) = Unit
}

/**
 * Key under which the chosen bundle id is sent to the checkout fragment.
 */
internal const val ON_SELECT_DELIVERY_BUNDLE = "ON_SELECT_DELIVERY_BUNDLE"
