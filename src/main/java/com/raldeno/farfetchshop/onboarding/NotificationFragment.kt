/*
 * Shows an onboarding prompt that asks the user to turn on push notifications, with Compose
 * content placed inside a view-binding layout. Confirm logs an analytics event and opens the
 * system notification settings. When that screen returns, onActivityResult subscribes to push
 * topics and moves on. Cancel logs the event and moves on right away. Both routes end in
 * navigateToGenderSelection, which records the prompt as shown before navigating.
 */
package com.raldeno.farfetchshop.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.navigator
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.automation.OnboardingContentDescription
import com.raldeno.farfetchshop.databinding.FragmentNotificationBinding
import com.raldeno.farfetchshop.onboarding.analytics.NotificationFragmentAspect
import com.raldeno.farfetchshop.onboarding.compose.NotificationView
import com.raldeno.farfetchshop.onboarding.model.hasShownNotification
import com.raldeno.farfetchshop.onboarding.viewmodel.NotificationViewModel
import com.raldeno.pandakit.utils.PushNotificationUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationFragment : OnboardingBaseFragment<FragmentNotificationBinding>() {

    private val viewModel: NotificationViewModel by viewModel()

    private fun setNotificationOpen(isOpen: Boolean) {
        // isOpen is true from the confirm button and false from cancel, and is reported through
        // the aspect's singleton instance.
        NotificationFragmentAspect.aspectOf().trackPushNotificationAction(isOpen)
    }

    private fun bindButtons() {
        with(binding) {
            btnConfirm.setContentDesc(OnboardingContentDescription.BTN_CONFIRM.lowerName)
            btnCancel.setContentDesc(OnboardingContentDescription.BTN_CANCEL.lowerName)

            btnConfirm.setOnClickListener {
                setNotificationOpen(true)
                // Confirm does not navigate here; moving on waits for the settings screen to
                // return through onActivityResult.
                PushNotificationUtils.openNotificationSetting()
            }
            btnCancel.setOnClickListener {
                setNotificationOpen(false)
                navigateToGenderSelection()
            }
        }
    }

    private fun navigateToGenderSelection() {
        // Set on both the cancel path and the settings-return path, before leaving the screen.
        hasShownNotification = true
        navigator.navigate(R.id.genderSelectionFragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results that match the notification-settings request go on. Any other result is
        // ignored, so the user stays on this screen.
        if (PushNotificationUtils.canOpenNotificationSettings(requestCode)) {
            viewModel.subscribePushTopics()
            navigateToGenderSelection()
        }
    }

    // Overridden so the analytics aspect can hook into it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding must be assigned before delegating, because onViewCreated and bindButtons read
        // it.
        binding = FragmentNotificationBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Compose content receives the same view model instance that onActivityResult uses to
        // subscribe topics.
        binding.composeView.setContent {
            NotificationView(viewModel)
        }
        bindButtons()
    }
}
