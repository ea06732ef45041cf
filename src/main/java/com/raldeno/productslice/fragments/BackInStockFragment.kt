package com.raldeno.productslice.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.core.view.isVisible
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.showToast
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.navigations.BackInStockParameter
import com.raldeno.pandakit.ui.view.ProgressButton
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.automation.SizeSelectorContentDescription
import com.raldeno.productslice.databinding.FragmentBackInStockBinding
import com.raldeno.productslice.databinding.ListItemBisHeaderBinding
import com.raldeno.productslice.repository.SubscriptionBtnStatus
import com.raldeno.productslice.ui.compose.SizeTagList
import com.raldeno.productslice.viewmodel.BackInStockViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A simple fragment to allow subscribing to BIS subscription.
 */
class BackInStockFragment : BaseFragment<FragmentBackInStockBinding>() {

    /**
     * Navigation arguments are read from the fragment's arguments only on first access through
     * args, so args must not be touched before the fragment has its arguments.
     */
    private val argsLazy = navArgs<BackInStockFragmentArgs>()
    val args: BackInStockFragmentArgs get() = argsLazy.value
    /**
     * Parses the JSON string in args.params into a BackInStockParameter on first use; the result
     * can be null, which is why every reader below uses safe calls or orEmpty.
     */
    private val parameterLazy =
        lazy { moshi.adapter(BackInStockParameter::class.java).fromJson(args.params) }
    val parameter: BackInStockParameter? by parameterLazy
    /**
     * The view model is resolved through Koin lazily, the first time viewModel is read.
     */
    private val viewModelLazy = viewModel<BackInStockViewModel>()
    val viewModel: BackInStockViewModel by viewModelLazy

    // Kept as an explicit override so the analytics aspect can hook page creation.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before the base call, so it is already set when
        // super.onCreateView runs.
        binding = FragmentBackInStockBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.product_bis_push))

        bindHeader()
        binding.root.setContentDesc(ProductDetailContentDescription.PAGE_BACK_IN_STOCK.value)
        // Subscribing needs notifications turned on; otherwise the user is sent to the system
        // notification settings, and onActivityResult retries the subscription on return.
        binding.subscribeButton.setOnClickListener {
            if (PushNotificationUtils.isNotificationsEnabled()) {
                viewModel.subscribeSelectedSize()
            } else {
                PushNotificationUtils.openNotificationSetting()
            }
        }
        setupContentDescriptions(view)

        // A missing parameter or a null size list both give an empty list, so the tag list simply
        // shows no sizes.
        val sizeList = parameter?.outOfStockSizes.orEmpty()

        // Each tag is matched by its sizeDescription text. A click maps that text back to the
        // first model with the same description, so with duplicates the earlier one wins, and an
        // unmatched text clears the selection to null.
        binding.composeBis.setContent {
            val selectedSize = viewModel.selectedSize.observeAsState()
            SizeTagList(
                modifier = Modifier.fillMaxSize(),
                tags = sizeList,
                selectedSize = selectedSize.value?.sizeVariant?.sizeDescription,
                onClick = {
                    viewModel.selectedSize.value =
                        sizeList.firstOrNull { sizeRestockingRequestModel -> sizeRestockingRequestModel.sizeVariant.sizeDescription == it }
                }
            )
        }

        // distinctUntilChanged skips a refetch when the same size is selected again; each real
        // change asks the view model to reload the status for that size.
        viewModel.selectedSize.distinctUntilChanged().observe(viewLifecycleOwner) {
            viewModel.fetchSubscriptionStatusForSelectedSize()
        }

        // The status LiveData alone drives the button's enabled, loading and label state.
        viewModel.subscriptionStatus.observe(viewLifecycleOwner) {
            binding.subscribeButton.bindToSubscriptionStatus(it)
        }

        // Loading shows the progress overlay with the result's message. Every other result
        // dismisses it, and a Failure is also logged with its exception.
        viewModel.subscribeResult.observe(viewLifecycleOwner, EventObserver {
            if (it is Result.Loading) {
                showLoading(false, it.message)
            } else {
                dismissLoading(false)
            }
            if (it is Result.Failure) {
                Logger.error(it.message, it.exception)
            }
        })

        // One-off messages from the view model appear in the message bar.
        viewModel.toastMessage.observe(viewLifecycleOwner, EventObserver {
            showMessageBar(it)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The subscription is retried only when PushNotificationUtils accepts this request code,
        // so results for other requests are ignored.
        if (PushNotificationUtils.canOpenNotificationSettings(requestCode)) {
            viewModel.subscribeSelectedSize()
        }
    }

    /**
     * The header is filled from the parsed parameter; with a null parameter the image load gets
     * null and both texts are set to null.
     */
    fun bindHeader() {
        with(binding.header) {
            ivProductPreview.load(parameter?.coverUrl)
            tvBrandName.text = parameter?.brandName
            tvShortDesc.text = parameter?.productName

            // The size guide tab is hidden on this screen.
            tabLayoutSizeGuide.isVisible = false
            setupHeaderContentDescriptions(this)
        }
    }

    /**
     * Tags the warning, close icon and button result text with automation descriptions; the first
     * two are found by id under the given root view.
     */
    fun setupContentDescriptions(root: View) {
        setupContentDescription(
            root.findViewById<View>(R.id.tvWarning) to
                SizeSelectorContentDescription.TV_NEW_SIZE_CHART_MESSAGE_WARNING,
            root.findViewById<View>(R.id.ivClose) to
                SizeSelectorContentDescription.IV_NEW_SIZE_CHART_MESSAGE_CLOSE,
            binding.subscribeButton.btnBinding.resultTextView to
                SizeSelectorContentDescription.TV_NEW_SIZE_CHART_RESULT
        )
    }

    fun setupHeaderContentDescriptions(headerBinding: ListItemBisHeaderBinding) {
        setupContentDescription(
            headerBinding.tvBrandName to
                SizeSelectorContentDescription.TV_NEW_SIZE_CHART_BRAND_NAME,
            headerBinding.tvShortDesc to
                SizeSelectorContentDescription.TV_NEW_SIZE_CHART_SHORT_DESC
        )
    }
}

/**
 * Maps a subscription status onto the button. enableAfterSubscribed defaults to false, so a
 * subscribed button stays disabled unless the caller asks otherwise.
 */
internal fun ProgressButton.bindToSubscriptionStatus(
    status: SubscriptionBtnStatus?,
    enableAfterSubscribed: Boolean = false
) {
    // The start drawable is cleared on every call, so the tick from an earlier subscribed state
    // does not remain once the status changes.
    btnBinding.resultTextView.setCompoundDrawablesRelative(null, null, null, null)
    when (status) {
        SubscriptionBtnStatus.UNSELECTED -> {
            isEnabled = false
            setLoading(false)
            setResultText(localizedString(R.string.product_bis_push_subscribe))
        }
        // Loading keeps whatever result text was last set and only shows the spinner.
        SubscriptionBtnStatus.LOADING -> {
            isEnabled = false
            setLoading(true)
        }
        SubscriptionBtnStatus.LOADED_SUBSCRIBED -> {
            isEnabled = enableAfterSubscribed
            setResultText(localizedString(R.string.product_bis_push_subscribed))
            setLoading(false)
            btnBinding.resultTextView.setCompoundDrawablesRelative(drawable(R.drawable.ic_tick), null, null, null)
        }
        // Unsubscribed and error both leave the button enabled so the user can retry, and error
        // also shows a generic toast.
        SubscriptionBtnStatus.LOADED_UNSUBSCRIBED,
        SubscriptionBtnStatus.ERROR -> {
            isEnabled = true
            setResultText(localizedString(R.string.product_bis_push_subscribe))
            setLoading(false)
            if (status == SubscriptionBtnStatus.ERROR) {
                context.showToast(R.string.pandakit_error_generic)
            }
        }
        else -> {
            isEnabled = false
        }
    }
}
