/*
 * Decides whether to show a blocking legal-update prompt and records when the user accepts it.
 * fetchLegalNotification must run first to fill the shared legalNotification. hasNewerLegalVersion
 * compares that notification's version with the stored one, and buildPopupConfigure turns its
 * texts into a PopupConfigure. showLegalPopupIfNeeded then shows the prompt. The positive button
 * saves the version and calls completion, while the negative button exits the app. The shown
 * prompt is kept in primaryPopup so that a policy-link tap can dismiss it.
 */
package com.raldeno.farfetchshop.legal

import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.farfetchshop.app.analytics.SplashFragmentAspect
import com.raldeno.farfetchshop.app.exitApp
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.pandakit.utils.clickablePolicyHTML
import com.raldeno.pandakit.utils.isHigherThan

object LegalPopupManager {
    private const val DEFAULT_LEGAL_VERSION = "0.0"

    private var legalNotification: LegalNotification? = null
    private var primaryPopup: PromptFragment? = null
    /**
     * Set to true by PolicyClickHandler when a policy link opens a web page; nothing here resets
     * it.
     */
    var isBackFromPolicy = false

    private val onPolicyClicked: (Uri, String) -> Unit = PolicyClickHandler

    fun trackLegalAccepted() {
        SplashFragmentAspect.aspectOf().trackAgreeClick()
    }

    fun trackLegalShown() {
        SplashFragmentAspect.aspectOf().showPolicyUpdatePopup()
    }

    fun dismissPrimaryPopup() {
        try {
            primaryPopup?.dismiss()
            primaryPopup = null
        } finally {
            SplashFragmentAspect.aspectOf().trackPolicyDetail()
        }
    }

    suspend fun fetchLegalNotification() {
        legalNotification = try {
            LegalNotificationRepository().fetchLegalNotification()
        } catch (e: Exception) {
            Logger.error("Fetch latest legal notification error", e)
            null
        }
    }

    fun buildPopupConfigure(): PopupConfigure? {
        // If any text field is missing, the result is null, and showLegalPopupIfNeeded then calls
        // completion without a prompt.
        val notification = legalNotification ?: return null
        val title = notification.primaryTitle ?: return null
        val content = notification.primaryContext ?: return null
        val pTitle = notification.cta1 ?: return null
        val nTitle = notification.cta2 ?: return null

        return PopupConfigure(
            title = title,
            content = content,
            positiveTitle = pTitle,
            // No negative button on HMT builds
            negativeTitle = if (PackageUtil.isHMT) null else nTitle
        )
    }

    val hasNewerLegalVersion: Boolean
        get() = when (val newVersion = legalNotification?.legalVersion) {
            // With no stored version, the new version is compared against "0.0".
            null -> false

            else -> newVersion.isHigherThan(
                KeyValueStore.localLegalVersion ?: DEFAULT_LEGAL_VERSION
            )
        }

    fun saveLegalVersion() {
        // Does nothing when no notification is loaded, so the stored version stays unchanged.
        val newVersion = legalNotification?.legalVersion ?: return
        KeyValueStore.localLegalVersion = newVersion
    }

    data class PopupConfigure(
        val title: String,
        val content: String,
        val positiveTitle: String,
        val negativeTitle: String?,
    )

    fun showLegalPopup(
        config: PopupConfigure,
        onPositiveButtonClicked: () -> Unit,
        onNegativeButtonClicked: () -> Unit
    ): PromptFragment {
        return PromptFragment.create {
            title = config.title
            message = config.content.clickablePolicyHTML(onPolicyClicked)
            // HMT builds get a single-button layout, matching the null negative title from
            // buildPopupConfigure.
            ctaStyle = when (PackageUtil.isHMT) {
                true -> PromptFragment.CTAStyle.SINGLE
                false -> PromptFragment.CTAStyle.DUO_VERTICAL_V2
            }
            positiveBtnString = config.positiveTitle
            negativeBtnString = config.negativeTitle
        }.apply {
            // Back presses and outside taps cannot close the prompt, so the user must pick a
            // button.
            isCancelable = false
            positiveClickListener = View.OnClickListener {
                // Each listener dismisses the prompt before running its callback.
                dismiss()
                onPositiveButtonClicked()
            }
            negativeClickListener = View.OnClickListener {
                dismiss()
                onNegativeButtonClicked()
            }
            showSafely()
        }
    }

    fun showLegalPopupIfNeeded(activity: AppCompatActivity, completion: () -> Unit) {
        if (!hasNewerLegalVersion) {
            completion()
            return
        }

        buildPopupConfigure()?.let { popupConfigure ->
            primaryPopup = showLegalPopup(
                config = popupConfigure,
                onPositiveButtonClicked = {
                    trackLegalAccepted()
                    saveLegalVersion()
                    completion()
                },
                onNegativeButtonClicked = {
                    activity.exitApp()
                }
            )

            trackLegalShown()
        } ?: completion()
    }
}
