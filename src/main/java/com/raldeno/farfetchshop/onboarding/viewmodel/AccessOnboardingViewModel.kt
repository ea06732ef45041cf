/*
 * Builds the display state for the access onboarding screen from the user's tier, fixed once when
 * the view model is created. An enroll-access status forces bronze; otherwise the logged-in user's
 * tier is used, or none when there is no user or tier. The asset info, action label and subtitle
 * all derive from that tier and status as read-only values. Construction also records the user and
 * tier in the stored onboarding-user list. Leaving goes through exitOnboarding, and refreshBenefit
 * syncs the account only for enroll access.
 */
package com.raldeno.farfetchshop.onboarding.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.onboarding.UserTierAsset
import com.raldeno.farfetchshop.onboarding.assetInfo
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.AccessVideoModel
import com.raldeno.pandakit.dialog.MainDialogManager
import com.raldeno.pandakit.repos.AccessOnboardingUser
import com.raldeno.pandakit.repos.UserTierStatus
import com.raldeno.pandakit.repos.accessOnboardingUsers
import com.raldeno.pandakit.repos.syncProfileAndBenefits
import com.raldeno.pandakit.uimodel.isInAccessOnboarding
import com.raldeno.pandakit.utils.EnrollAccessUtil
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class AccessOnboardingViewModel(cachedContentRepo: CachedContentRepository) : ViewModel() {
    private val contentRepository = cachedContentRepo
    val tierStatus: UserTierStatus = com.raldeno.pandakit.repos.tierStatus
    /**
     * With ENROLL_ACCESS the tier is bronze whatever the account says; otherwise a missing user or
     * missing tier both give NONE.
     */
    val userTier = if (tierStatus == UserTierStatus.ENROLL_ACCESS) {
        UserTier.BRONZE
    } else {
        accountRepo.user?.tier ?: UserTier.NONE
    }
    val assetInfo: UserTierAsset = userTier.assetInfo
    /**
     * Bronze users get the start-shopping label and every other tier, NONE included, gets
     * learn-more.
     */
    val isBronze: Boolean = userTier == UserTier.BRONZE
    val actionLabel: String =
        if (isBronze) {
            R.string.app_access_onboarding_start_shopping.localizedString()
        } else {
            R.string.app_access_onboarding_learn_more.localizedString()
        }
    /**
     * Computed once at construction from tierStatus and assetInfo, so later status changes are not
     * reflected.
     */
    val subtitleText: String? =
        when (tierStatus) {
            UserTierStatus.DOWNGRADE -> {
                // Null when the tier's asset has no downgrade title, so a downgrade can show no
                // subtitle.
                assetInfo.downgradeTitleResId?.let {
                    R.string.app_access_onboarding_downgrade_text_boilerplate.localizedString(
                        it.localizedString()
                    )
                }
            }

            // Title and description are joined by a newline, e.g. "T" and "D" give "T\nD"; with no
            // description the result is null even if a title exists, and with no title the
            // description stands alone.
            UserTierStatus.FIRST_LOGIN, UserTierStatus.UPGRADE, UserTierStatus.ENROLL_ACCESS -> {
                val titleLabel =
                    assetInfo.upgradeTitleResId?.let {
                        R.string.app_access_onboarding_upgrade_text_boilerplate.localizedString(
                            it.localizedString()
                        )
                    }
                val descriptionLabel = assetInfo.upgradeDescriptionResId?.localizedString()
                if (titleLabel != null && descriptionLabel != null) {
                    "$titleLabel\n$descriptionLabel"
                } else {
                    descriptionLabel
                }
            }

            else -> {
                null
            }
        }

    /**
     * Property initializers above run before this block, so userTier is already set when the sync
     * reads it.
     */
    init {
        syncOnboardingUser()
    }

    /**
     * Both calls read the repository's current state on each call; nothing is cached in this view
     * model.
     */
    fun getVideoModel(): AccessVideoModel? = contentRepository.currentAccessVideoModel()

    fun isContentAvailable(): Boolean = contentRepository.isAccessVideoAvailable()

    /**
     * Both onboarding flags are cleared before the main dialog check runs.
     */
    fun exitOnboarding() {
        isInAccessOnboarding = false
        // once user continue / exit with the onboarding video don't show it again
        EnrollAccessUtil.isEnrollAccessOnboardingRequired = false
        // the app-level dialogs held back while the onboarding was on top are checked again
        MainDialogManager.checkMainDialog()
    }

    fun syncOnboardingUser() {
        val user = accountRepo.user
        // only run if user is logged in & not a none tier
        if (user != null && userTier != UserTier.NONE) {
            // A missing stored list is treated as empty, so the first user creates it.
            val onboardingStorage = KeyValueStore.accessOnboardingUsers
            val currentList = onboardingStorage?.toMutableList() ?: mutableListOf()
            // Matched by userId; if duplicates exist only the first is updated.
            val onboardingUser = currentList.firstOrNull { it.userId == user.id }
            if (onboardingUser != null) {
                // update benefit if newly fetched different from saved
                if (user.tier.ordinal != UserTier.fromBenefitName(onboardingUser.benefit).ordinal) {
                    // Mutates the entry inside currentList, then the whole list is written back.
                    onboardingUser.benefit = user.tier.name
                    KeyValueStore.accessOnboardingUsers = currentList
                }
            } else {
                // create new user and save benefit
                currentList.add(
                    AccessOnboardingUser(
                        userId = user.id,
                        benefit = userTier.name
                    )
                )
                KeyValueStore.accessOnboardingUsers = currentList
            }
        }
    }

    // Refreshes the profile and benefits of an enroll access user
    fun refreshBenefit() {
        if (tierStatus == UserTierStatus.ENROLL_ACCESS) {
            // NonCancellable keeps the sync running after viewModelScope is cancelled; failures
            // are logged and not reported to the caller.
            viewModelScope.launch(NonCancellable) {
                try {
                    accountRepo.syncProfileAndBenefits()
                } catch (ex: Exception) {
                    Logger.error("Failed to sync profile and benefits for enroll access", ex)
                }
            }
        }
    }
}
