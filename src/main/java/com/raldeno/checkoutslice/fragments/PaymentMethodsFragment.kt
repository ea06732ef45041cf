/*
 * Shows the checkout list of payment methods and sends each tap to selection, card entry or a
 * terms page. The view model owns the items. onViewCreated asks it to rebuild them, then sets up
 * the toolbar and list, then subscribes, so the adapter is refilled from the live data on each
 * change. Events from the view model open the CVV page or close this screen. A payment code posted
 * back under "SELECT_PAYMENT_METHOD" selects a method in the view model. onCreate gives a join
 * point to PaymentMethodsFragmentAspect after the base call, even when that call throws.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.setupBackStackEntryObserver
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.analytics.PaymentMethodsFragmentAspect
import com.raldeno.checkoutslice.databinding.FragmentPaymentMethodsBinding
import com.raldeno.checkoutslice.fragments.base.CheckoutBaseFragment
import com.raldeno.checkoutslice.models.CardCvvParameter
import com.raldeno.checkoutslice.models.PaymentItem
import com.raldeno.checkoutslice.models.PaymentPromotionModel
import com.raldeno.checkoutslice.models.TermsAndConditionsItem
import com.raldeno.checkoutslice.viewmodels.PaymentMethodsViewModel
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentMethodsFragment : CheckoutBaseFragment<FragmentPaymentMethodsBinding>() {
    /**
     * Koin resolves the view model lazily and scopes it to this fragment, so it outlives view
     * recreation.
     */
    val viewModel: PaymentMethodsViewModel by viewModel()
    /**
     * The adapter is created once per fragment object and can outlive a view, which is why
     * onDestroyView detaches it from the list.
     */
    val adapter: PaymentMethodsAdapter by lazy {
        PaymentMethodsAdapter()
    }

    // Tracked by PaymentMethodsFragmentAspect
    fun onAddCardClicked() = Unit

    // Tracked by PaymentMethodsFragmentAspect
    fun onTermsClicked() = Unit

    /**
     * All observers here use viewLifecycleOwner, so this must run only after the view exists;
     * onViewCreated calls it last.
     */
    fun observeLiveData() {
        viewModel.getPaymentItemsLiveData().observe(viewLifecycleOwner) {
            adapter.submitItems(it)
        }

        // The CardCvvParameter carried by the event becomes the navigation argument of the CVV
        // page.
        viewModel.getCardCvvParameterEvent().observe(viewLifecycleOwner, EventObserver { it: CardCvvParameter ->
            navigator.navigate(getPageName(R.string.page_card_cvv), it)
        })

        viewModel.getConfirmEvent().observe(viewLifecycleOwner, EventObserver {
            navigator.pop()
        })

        // A null result is ignored, so the current selection stays as it is.
        setupBackStackEntryObserver<PaymentCode>({
            if (it != null) {
                viewModel.selectMethodByCode(it)
            }
        }, "SELECT_PAYMENT_METHOD")
    }

    fun setupViews() {
        setTitle(localizedString(R.string.checkout_payment_method))
        navToolbar?.trailingNavItems = listOf(
            NavToolbar.NavItem(
                null,
                localizedString(R.string.checkout_payment_terms_and_conditions),
                {
                    onTermsClicked()
                    navigator.run {
                        // With no promotion terms (null or empty), the generic terms policy opens.
                        // Otherwise a model pairs one default terms entry with the promotion
                        // terms.
                        val termCollection = viewModel.getPromotionTerms()
                        if (termCollection.isNullOrEmpty()) {
                            openPolicy(PolicyType.TERMS_AND_CONDITIONS)
                        } else {
                            val promotionModel = PaymentPromotionModel(
                                tc = TermsAndConditionsItem.TermsAndConditions(
                                    title = localizedString(R.string.checkout_payment_terms_action_view) +
                                            localizedString(R.string.checkout_payment_terms_default),
                                    type = PolicyType.TERMS_AND_CONDITIONS
                                ),
                                promotionTC = viewModel.getPromotionTerms() ?: listOf()
                            )
                            navigate(
                                R.id.paymentPromotionFragment,
                                args = PaymentPromotionFragmentArgs(
                                    params = moshi.adapter(Any::class.java).toJson(promotionModel.value),
                                ).toBundle()
                            )
                        }
                    }
                }
            ),
        )

        binding.recyclerView.apply {
            adapter = this@PaymentMethodsFragment.adapter

            // The tapped position indexes the live data's current list. A null list or an
            // out-of-range position ends the handler with no action.
            onItemClick { _, position, _ ->
               val paymentItem = viewModel.getPaymentItemsLiveData().value?.getOrNull(position) ?: return@onItemClick
                when(paymentItem) {
                    is PaymentItem.ShowAdyen -> {
                        // The flag is cleared before the rebuild so that the rebuilt items reflect
                        // it.
                        viewModel.setShowAdyen(false)
                        viewModel.rebuildItems()
                    }
                    is PaymentItem.CardAdd -> {
                        onAddCardClicked()
                        // Only isAddCard is set, so paymentMethodId and paymentCardId go out as
                        // null through the factory defaults.
                        this@PaymentMethodsFragment.navigator.navigate(
                            PaymentMethodsFragmentDirections.actionPaymentMethodsFragmentToBankCardFragment(
                                isAddCard = true
                            )
                        )
                    }
                    is PaymentItem.Method -> {
                        // Taps on methods that are not valid for display are ignored, and the
                        // selection does not change.
                        if (!paymentItem.isValidForDisplay) {
                            return@onItemClick
                        }
                        viewModel.selectItemAt(position)
                        // The whole list is redrawn because a new selection can change both the
                        // old and the new selected rows.
                        this@PaymentMethodsFragment.adapter.notifyDataSetChanged()
                    }
                    else -> {}
                }
            }
        }
        navToolbar?.setTitleContentDes(CheckoutContentDescription.TV_PAYMENT_METHOD_TITLE.value)
        binding.root.setContentDesc(CheckoutContentDescription.PAGE_PAYMENT_METHOD.value)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is assigned before the base call, so it is in place when the base
        // onCreateView runs.
        binding = FragmentPaymentMethodsBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The join point records this fragment as both this and target, plus the saved-state
        // bundle.
        val joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState)
        try {
            super.onCreate(savedInstanceState)
        } finally {
            // The call sits in finally, so the advice runs after super.onCreate even when that
            // call throws.
            PaymentMethodsFragmentAspect.aspectOf().onCreate(joinPoint)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The items are rebuilt before the observers attach. LiveData gives a new observer the
        // latest value, so the adapter starts filled.
        viewModel.rebuildItems()
        setupViews()
        observeLiveData()
    }

    override fun onDestroyView() {
        // The binding is already cleared at this point, so the list is reached through the view.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = null
        super.onDestroyView()
    }

    companion object {
        // Join point metadata handed to the aspect's onCreate advice
        private val onCreateStaticPart: JoinPoint.StaticPart =
            Factory("PaymentMethodsFragment.kt", PaymentMethodsFragment::class.java).let { factory ->
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1", "onCreate", "com.raldeno.checkoutslice.fragments.PaymentMethodsFragment",
                        "android.os.Bundle", "savedInstanceState", "", "void"
                    ),
                    69
                )
            }
    }
}
