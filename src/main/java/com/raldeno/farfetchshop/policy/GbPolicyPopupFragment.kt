/*
 * Shows a popup that the user cannot dismiss by back press or outside tap. It shows a policy
 * prompt with tappable links and registers a landing-page URL under GB_POLICY_POPUP. The confirm
 * button pops the navigator and then hands control to GbPolicyViewModel. The view model records
 * preferences and subscriptions and removes the landing page when that work succeeds. Every
 * dismissal posts a MainDialogEvent so listeners learn the dialog has closed.
 */
package com.raldeno.farfetchshop.policy

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.LandingPage
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.databinding.FragmentPopoupGbPolicyBinding
import com.raldeno.pandakit.events.MainDialogEvent
import com.raldeno.pandakit.userpolicy.convertToSpannableString
import org.koin.androidx.viewmodel.ext.android.viewModel

class GbPolicyPopupFragment : OverlayFragment<FragmentPopoupGbPolicyBinding>(
    overlayType = OverlayType.POPUP
) {

    /**
     * usesContainer reads this flag, and nothing in this class sets it, so it stays false.
     */
    private var cancelable: Boolean = false

    /**
     * Resolved lazily through Koin, so the view model is first created when onViewCreated reads
     * its fields.
     */
    private val viewModel: GbPolicyViewModel by viewModel()

    override val usesContainer: Boolean
        get() = cancelable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated without attaching to the container, and it must be set before
        // super.onCreateView, which supplies the returned view.
        binding = FragmentPopoupGbPolicyBinding.inflate(inflater, container, false)
        // This keeps the dialog open on back press and outside taps, so the confirm button is the
        // way out.
        this.isCancelable = false

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This fires on every dismissal, including the one caused by navigator.pop() in the
        // confirm handler.
        EventBus.post(MainDialogEvent::class) {
            it.onDialogDismiss()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // The query is stripped from the localized page URL, so "…/policy?x=1" is stored as
            // "…/policy". The entry stays until the view model removes it after a successful
            // confirm.
            LandingPage.putLandingPage(
                GB_POLICY_POPUP,
                Uri.parse(localizedString(R.string.page_gb_policy))
                    .buildUpon()
                    .clearQuery()
                    .build()
            )

            tvTitle.setContentDesc(ContentDescription.TV_PROMPT_TITLE.lowerName)
            // The movement method makes links inside the spannable text respond to taps.
            tvDescription.movementMethod = LinkMovementMethod.getInstance()
            tvDescription.text =
                viewModel.policyTypes.convertToSpannableString(viewModel.promptText, false, true)
            tvDescription.setContentDesc(ContentDescription.TV_PROMPT_CONTENT.lowerName)
            btnConfirm.setContentDesc(ContentDescription.BTN_PROMPT_PRIMARY.lowerName)
            btnConfirm.setOnClickListener {
                // The fragment pops before the view model work starts; that work is launched
                // NonCancellable, so it is not cut short when the fragment leaves.
                navigator.pop()
                viewModel.onConfirmAndContinue()
            }
        }
    }


}
