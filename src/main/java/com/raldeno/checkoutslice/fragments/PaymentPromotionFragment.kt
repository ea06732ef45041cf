/*
 * Shows a bottom-sheet overlay listing terms-and-conditions entries decoded from the JSON "params"
 * navigation argument. onCreateView inflates and stores the binding before handing off to
 * OverlayFragment, then onViewCreated submits the decoded items to the adapter and wires the list.
 * A click on an entry pops this sheet, then opens a policy by the item's type or navigates to the
 * promotion content screen with the item's title and content.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.FragmentPaymentPromotionBinding
import com.raldeno.checkoutslice.models.PaymentPromotionModel
import com.raldeno.checkoutslice.models.TermsAndConditionsItem
import com.raldeno.pandakit.userpolicy.openPolicy

@StabilityInferred(parameters = 8)
class PaymentPromotionFragment :
    OverlayFragment<FragmentPaymentPromotionBinding>(OverlayType.BOTTOM_SHEET) {

    private val args by navArgs<PaymentPromotionFragmentArgs>()

    // The "params" argument carries the promotion model as JSON.
    private val termsAndConditionsModel: PaymentPromotionModel? by lazy {
        // Decoded once, on first access. A null params gives a null model, and fromJson can also
        // return null, so submitItems may receive null items.
        args.params?.let {
            moshi.adapter(PaymentPromotionModel::class.java).fromJson(
                it
            )
        }
    }

    private val adapter: TermsAndConditionsAdapter by lazy { TermsAndConditionsAdapter() }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding =
            FragmentPaymentPromotionBinding.inflate(inflater, container, false)
        // Stored on the base class's binding property before super.onCreateView runs, and the view
        // returned is the one the base class produces.
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Items are submitted before setupViews attaches the adapter to the RecyclerView.
        adapter.submitItems(termsAndConditionsModel?.items)
        setupViews()
    }

    private fun setupViews() {
        setTitle(localizedString(R.string.checkout_payment_terms_and_conditions))
        binding.recyclerView.adapter = adapter
        binding.recyclerView.onItemClick { _, position, _ ->
            navigator.pop()

            // position indexes the adapter's current list at click time, and the when covers the
            // TermsAndConditions and PaymentPromotionTC cases.
            adapter.currentList[position].let { item ->
                when (item) {
                    is TermsAndConditionsItem.TermsAndConditions -> {
                        navigator.openPolicy(item.type)

                    }

                    is TermsAndConditionsItem.PaymentPromotionTC -> {
                        // Only title and content are passed, so the content screen receives isHtml
                        // = true and null content descriptions in the bundle given as args.
                        val action =
                            PaymentPromotionContentFragmentArgs(item.title, item.content).toBundle()
                        navigator.navigate(
                            R.id.paymentPromotionContentFragment,
                            args = action
                        )
                    }
                }
            }
        }
    }

}
