/*
 * Shows the email, SMS and push subscription switches for one subscription type, which comes from
 * the navigation arguments. Once the view exists, each channel is mapped to its table cell, and
 * each cell gets a switch whose checked state comes from the view model. When the user presses a
 * switch, the action is recorded and the view model is asked to toggle the subscription. The
 * update result then either keeps the switch as it is or flips it back on failure. While started,
 * the fragment refetches subscription data on application start events, and activity results are
 * passed on as push permission results.
 */
package com.raldeno.accountslice.fragments.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.navArgs
import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.FragmentSubscriptionChannelBinding
import com.raldeno.accountslice.models.getTitle
import com.raldeno.accountslice.viewmodels.SubscriptionViewModel
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.views.TableCell
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.pandakit.events.ApplicationLifecycleEvent
import com.raldeno.pandakit.repos.isEmailActionVisibleOnSubscriptionPage
import com.raldeno.pandakit.repos.isSMSActionSupported
import com.raldeno.pandakit.repos.SubscriptionType
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SubscriptionChannelFragment :
    BaseFragment<FragmentSubscriptionChannelBinding>(),
    ApplicationLifecycleEvent {

    /**
     * Set in onViewCreated. The update observer and toggleSwitch look switches up through this
     * map, so it must be filled before any observer is registered.
     */
    private lateinit var subscriptionChannels: Map<SubscribeAction, TableCell>

    private val viewModel: SubscriptionViewModel by viewModel()
    private val navArgs: SubscriptionChannelFragmentArgs by navArgs()

    /**
     * Read lazily from the navigation arguments on first use, then kept for the life of the
     * fragment.
     */
    val subscriptionType by lazy {
        navArgs.subscriptionType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, and assigned before the base class's
        // onCreateView runs.
        binding = FragmentSubscriptionChannelBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so application start events reach this
        // fragment only while it is started.
        EventBus.register(ApplicationLifecycleEvent::class, this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.unregister(ApplicationLifecycleEvent::class, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Title
        setTitle(subscriptionType.getTitle())
        // Binding
        subscriptionChannels = mapOf(
            SubscribeAction.EMAIL to binding.emailCell,
            SubscribeAction.SMS to binding.smsCell,
            SubscribeAction.PUSH to binding.pushCell
        )
        // Update channel switch
        refreshSwitches()
        // View Model observer
        observeViewModel()
    }

    /**
     * Each call replaces all three switches with new ones built from the current view model state.
     * SMS and email visibility depend on the subscription type, while the push cell's visibility
     * is never changed here.
     */
    private fun refreshSwitches() {
        binding.smsCell.let {
            it.isVisible = subscriptionType.isSMSActionSupported
            it.trailingCustomView = createSubscriptionSwitch(SubscribeAction.SMS)
        }
        binding.emailCell.let {
            it.isVisible = subscriptionType.isEmailActionVisibleOnSubscriptionPage
            it.trailingCustomView = createSubscriptionSwitch(SubscribeAction.EMAIL)
        }
        binding.pushCell.let {
            it.trailingCustomView = createSubscriptionSwitch(SubscribeAction.PUSH)
        }
    }

    /**
     * The listener is attached before isChecked is set. Setting the state from code fires the
     * listener with the button not pressed, so it sends no toggle request.
     */
    private fun createSubscriptionSwitch(action: SubscribeAction): SwitchCompat {
        return SwitchCompat(requireContext()).apply {
            thumbDrawable = drawable(R.drawable.thumb)
            trackDrawable = drawable(R.drawable.track)
            bindSwitchListener(this, action)
            isChecked = viewModel.isSubscribed(subscriptionType, action)
        }
    }

    private fun observeViewModel() {
        // For fetches, success rebuilds the switches from fresh data, while failure only shows a
        // message and leaves the switches as they were.
        viewModel.getFetchState().observe(viewLifecycleOwner, EventObserver { result ->
            // Loading
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }
            // Success
            if (result is Result.Success) {
                refreshSwitches()
            }
            // Failure
            else if (result is Result.Failure) {
                showMessageBar(result.message)
            }
        })

        viewModel.getUpdateState().observe(viewLifecycleOwner, EventObserver { result ->
            // Loading
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }
            // Read before any revert below: on Success this is the state the user asked for, and
            // on Failure it is still the attempted state, not the restored one.
            // Every update comes from a switch press, which set the current action first.
            val currentAction = viewModel.getCurrentAction() ?: return@EventObserver
            // If the cell's trailing view is missing or is not a switch, this reads as false.
            val isChecked = (subscriptionChannels[currentAction]?.trailingCustomView as? SwitchCompat)?.isChecked == true
            // Success
            if (result is Result.Success) {
                trackSubscriptionChange(currentAction, isChecked, false)
            }
            // Failure
            else if (result is Result.Failure) {
                trackSubscriptionChange(currentAction, isChecked, true, result.message)
                showMessageBar(result.message)
                // Flipping from code restores the state from before the press. The listener sees
                // no press, so the revert sends no new update.
                toggleSwitch(currentAction)
            }
        })

        // Each push permission event flips the push switch once, whatever state it is in.
        viewModel.getPushPermissionEvent().observe(viewLifecycleOwner, EventObserver {
            toggleSwitch(SubscribeAction.PUSH)
        })
    }

    private fun bindSwitchListener(switchCompat: SwitchCompat, action: SubscribeAction) {
        // Only user presses pass this check. Changes made by toggleSwitch or when switches are
        // built do not reach the view model.
        switchCompat.setOnCheckedChangeListener { btn, isChecked ->
            if (btn.isPressed) {
                viewModel.setCurrentAction(action)
                viewModel.toggleSubscription(action, isChecked, subscriptionType)
                // Order updates tracking is called only for the push channel on the order updates
                // type.
                if (action == SubscribeAction.PUSH && subscriptionType == SubscriptionType.ORDER_UPDATES) {
                    trackOrderUpdatesChange(isChecked)
                }
            }
        }
    }

    /**
     * Inverts rather than sets a value, so two calls return the switch to where it started. A
     * missing cell or a non-switch view makes this do nothing.
     */
    private fun toggleSwitch(action: SubscribeAction) {
        subscriptionChannels[action]?.run {
            (trailingCustomView as? SwitchCompat)?.let {
                it.isChecked = !it.isChecked
            }
        }
    }

    override fun onApplicationStart(owner: LifecycleOwner) {
        // A successful fetch reaches the fetch observer, which rebuilds the switches.
        viewModel.fetchSubscriptionData()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and subscription type are passed on; the result code and intent
        // data are not used here.
        viewModel.onPushPermissionResult(requestCode, navArgs.subscriptionType)
    }

    // analytics
    private fun trackSubscriptionChange(
        action: SubscribeAction,
        isChecked: Boolean,
        hasError: Boolean,
        errorMessage: String? = null
    ) {
    }

    private fun trackOrderUpdatesChange(isChecked: Boolean) {
    }
}
