/*
 * Prepares the rows of the growth detail page and exposes them as a LiveData of Result that moves
 * from Loading to Success or Failure. At construction it either uses a passed parameter that
 * already carries a spend level or fetches one from the repository, then stores it in the mutable
 * parameter property. publishContent reads that property through buildHeadModel and
 * buildItemModels, so parameter must be set before either runs. The derived deadline strings are
 * getters and so follow the current parameter, while the user's tier is read once when the view
 * model is created.
 */
package com.raldeno.loyaltyslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.marketing.SpendLevelRepository
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.LoyaltyContentDescription
import com.raldeno.loyaltyslice.models.BaseCard
import com.raldeno.loyaltyslice.models.GrowthDetailHeadModel
import com.raldeno.loyaltyslice.models.GrowthDetailItemModel
import com.raldeno.loyaltyslice.models.GrowthDetailParameter
import com.raldeno.loyaltyslice.models.GrowthDetailUIModel
import com.raldeno.loyaltyslice.models.getLifecycleLabel
import com.raldeno.pandakit.uimodel.AccessTierStatus
import com.raldeno.pandakit.utils.floorFormatLabel
import com.raldeno.pandakit.utils.getDeadline
import com.raldeno.pandakit.utils.getDeadlineWithLifecycle
import com.raldeno.pandakit.utils.demoteRemindLabel
import com.raldeno.pandakit.utils.diffPriceLabel
import com.raldeno.pandakit.utils.remainingAccessDays
import com.raldeno.pandakit.utils.tierStatusWithGeneral
import com.raldeno.pandakit.utils.tierStatusWithLifeCycle
import com.raldeno.pandakit.utils.totalValue
import com.raldeno.pandakit.utils.isLastMonth
import com.raldeno.pandakit.utils.isPCTier
import com.raldeno.pandakit.utils.tiers
import com.raldeno.pandakit.utils.toPriceString
import java.math.RoundingMode
import kotlinx.coroutines.launch

class GrowthDetailViewModel(
    parameter: GrowthDetailParameter?,
    private val spendLevelRepository: SpendLevelRepository
) : ViewModel() {
    /**
     * Written only inside this class and only through postValue, so it can be updated from the
     * init block or a coroutine; observers see it through the read-only result.
     */
    private val mutableResult: MutableLiveData<Result<List<GrowthDetailUIModel>>> =
        MutableLiveData()
    val result: LiveData<Result<List<GrowthDetailUIModel>>> = mutableResult

    /**
     * Captured once at construction, so later account changes do not affect nextTierCardName or
     * the PC-tier check.
     */
    private val userTier: UserTier? = accountRepo.user?.tier
    private val datePattern = DatePattern.NATURAL_DATE_WITH_YEAR.pattern
    /**
     * Resolved on first use and then cached; gives an empty string when there is no card instance
     * or it has no name.
     */
    private val cardName by lazy { BaseCard.getInstance()?.cardName.orEmpty() }
    /**
     * Stays null until init or a successful fetch assigns it; both builders return null while it
     * is null.
     */
    var parameter: GrowthDetailParameter? = null
    /**
     * A getter rather than a stored value, so a parameter replaced by fetchSpendLevel is picked
     * up; yields an empty string when the spend level or its lifecycle statuses are missing.
     */
    private val deadlineWithLifecycle: String
        get() = parameter?.spendLevel?.lifecycleStatuses?.let {
            it.getDeadlineWithLifecycle(datePattern)
        }.orEmpty()
    private val deadline: String
        get() = parameter?.spendLevel?.getDeadline(datePattern).orEmpty()
    /**
     * Looks up the tier after the user's in tiers: with three tiers and the user at index 0 it
     * returns the card name for index 1, while a user at index 2 gets an empty string because no
     * next tier exists.
     */
    private val nextTierCardName: String
        get() {
            val currentIndex = tiers.indexOf(userTier)
            val nextIndex = currentIndex + 1
            if (nextIndex > tiers.size - 1) {
                return ""
            }
            val nextCard = BaseCard.getInstance(tiers[nextIndex])
            return nextCard?.cardName ?: ""
        }

    /**
     * Inside init, parameter names the constructor argument, not the property, so the argument is
     * copied into the property only when it has a spend level; otherwise its label and status are
     * dropped and fetchSpendLevel rebuilds the whole parameter.
     */
    init {
        val initialParameter = parameter
        if (initialParameter?.spendLevel != null) {
            this.parameter = initialParameter
            publishContent()
        } else {
            fetchSpendLevel()
        }
    }

    /**
     * Picks the header icon and message by tier status; only the four handled statuses give a
     * header, and any other status or a null parameter leaves the page without one.
     */
    private fun buildHeadModel(): GrowthDetailHeadModel? {
        val parameter = this.parameter ?: return null
        val lifecycleLabel = parameter.lifecycleLabel.orEmpty()
        return when (parameter.tierStatus) {
            // The close-to-upgrade text is filled with the deadline, the amount still to spend and
            // the next tier's card name, in that order.
            AccessTierStatus.NEARLY_UPGRADE -> {
                GrowthDetailHeadModel(
                    icon = R.drawable.ic_growth_detail_megaphone,
                    title = lifecycleLabel,
                    content = localizedString(
                        R.string.loyalty_access_landing_growth_detail_page_accessupdate_closetoupgrade_text,
                        deadlineWithLifecycle,
                        parameter.spendLevel?.diffPriceLabel.orEmpty(),
                        nextTierCardName
                    )
                )
            }
            // Unlike the upgrade case, the demote reminder names the current card rather than the
            // next tier's.
            AccessTierStatus.DEMOTE_REMIND -> {
                GrowthDetailHeadModel(
                    icon = R.drawable.ic_growth_detail_bell,
                    title = lifecycleLabel,
                    content = localizedString(
                        R.string.loyalty_access_landing_growth_detail_page_accessupdate_closetodowngrade_title,
                        deadlineWithLifecycle,
                        parameter.spendLevel?.demoteRemindLabel.orEmpty(),
                        cardName
                    )
                )
            }
            AccessTierStatus.UPGRADE_SUCCESS -> {
                GrowthDetailHeadModel(
                    icon = R.drawable.ic_growth_detail_shine,
                    title = lifecycleLabel,
                    content = localizedString(
                        R.string.loyalty_access_landing_growth_detail_page_accessupdate_upgrade_text,
                        cardName
                    )
                )
            }
            AccessTierStatus.RETAIN_SUCCESS -> {
                GrowthDetailHeadModel(
                    icon = R.drawable.ic_growth_detail_shine,
                    title = lifecycleLabel,
                    content = localizedString(
                        R.string.loyalty_access_landing_growth_detail_page_accessupdate_retain_text,
                        cardName
                    )
                )
            }
            else -> null
        }
    }

    /**
     * Returns null without a parameter or spend level; otherwise it always starts with the current
     * and pending rows and adds at most one general row, giving two or three items.
     */
    private fun buildItemModels(): List<GrowthDetailItemModel>? {
        val parameter = parameter ?: return null
        val spendLevel = parameter.spendLevel ?: return null

        val itemModels = ArrayList<GrowthDetailItemModel>()

        // Shown with zero fraction digits and rounded toward the floor, so a value of 99.7 is
        // displayed as 99.
        val currentValue = spendLevel.currentValue
        itemModels.add(
            GrowthDetailItemModel(
                title = "${localizedString(R.string.loyalty_access_landing_growth_detail_page_current_title)} " +
                    currentValue.toPriceString(
                        fractionDigits = FractionDigits.ZERO,
                        roundingMode = RoundingMode.FLOOR
                    ),
                content = localizedString(
                    R.string.loyalty_access_landing_growth_detail_page_current_text,
                    spendLevel.startDate?.floorFormatLabel(datePattern).orEmpty()
                ),
                titleContentDesc = LoyaltyContentDescription.TV_CURRENT_TITLE,
                contentContentDesc = LoyaltyContentDescription.TV_CURRENT_CONTENT
            )
        )

        val potentialValue = spendLevel.potentialValue
        itemModels.add(
            GrowthDetailItemModel(
                title = "${localizedString(R.string.loyalty_access_landing_growth_detail_page_pending_title)} " +
                    potentialValue.toPriceString(
                        fractionDigits = FractionDigits.ZERO,
                        roundingMode = RoundingMode.FLOOR
                    ),
                content = localizedString(R.string.loyalty_access_landing_growth_detail_page_pending_text),
                titleContentDesc = LoyaltyContentDescription.TV_PENDING_TITLE,
                contentContentDesc = LoyaltyContentDescription.TV_PENDING_CONTENT
            )
        )

        // Only the first matching case adds a row: the last-month notice wins over the tier-based
        // rows, and a PC-tier user whose current value already reaches the total gets no extra
        // row.
        when {
            spendLevel.isLastMonth() -> {
                // Inserted at index 0 so the last-month notice sits above the current and pending
                // rows, while the other general rows are appended after them.
                itemModels.add(
                    0,
                    GrowthDetailItemModel(
                        title = localizedString(
                            R.string.loyalty_access_landing_growth_detail_page_general_last_month_title,
                            spendLevel.remainingAccessDays
                        ),
                        content = localizedString(R.string.loyalty_access_landing_growth_detail_page_general_last_month_text)
                    )
                )
            }
            // Users outside the PC tier see the remaining amount together with the next tier's
            // card name and the deadline.
            !userTier.isPCTier -> {
                val title =
                    "${localizedString(R.string.loyalty_access_landing_growth_detail_page_general_title)} ${spendLevel.diffPriceLabel}"
                val description = localizedString(
                    R.string.loyalty_access_landing_growth_detail_page_general_text,
                    nextTierCardName,
                    deadline
                )
                itemModels.add(
                    GrowthDetailItemModel(
                        title = title,
                        content = description
                    )
                )
            }
            // PC-tier users still below the total see the remaining amount with their current card
            // name instead of the next tier's.
            spendLevel.currentValue < spendLevel.totalValue -> {
                val title =
                    "${localizedString(R.string.loyalty_access_landing_growth_detail_page_general_title2)} ${spendLevel.diffPriceLabel}"
                val description = localizedString(
                    R.string.loyalty_access_landing_growth_detail_page_general_text2,
                    cardName,
                    deadline
                )
                itemModels.add(
                    GrowthDetailItemModel(
                        title = title,
                        content = description
                    )
                )
            }
            else -> Unit
        }
        return itemModels
    }

    /**
     * Puts the header before the item rows and posts Success even when both builders return null,
     * so an empty list is a valid result; with postValue, a Loading posted just before may be
     * replaced before observers receive it.
     */
    private fun publishContent() {
        val result = ArrayList<GrowthDetailUIModel>()
        buildHeadModel()?.let { result.add(it) }
        buildItemModels()?.let { result.addAll(it) }
        mutableResult.postValue(Result.Success(result))
    }

    /**
     * Public so the screen can retry; each call posts Loading and loads in viewModelScope, which
     * cancels the request when the view model is cleared.
     */
    fun fetchSpendLevel() {
        mutableResult.postValue(Result.Loading())
        viewModelScope.launch {
            try {
                // A null response throws here, so it ends in the catch block and is published as a
                // Failure.
                val spendLevel = spendLevelRepository.getSpendLevel()!!
                // The lifecycle-based status is preferred; the general status is used only when it
                // is null.
                var tierStatus = spendLevel.tierStatusWithLifeCycle
                if (tierStatus == null) {
                    tierStatus = spendLevel.tierStatusWithGeneral
                }
                // Only the first lifecycle label is kept, or an empty string when there is none.
                val lifecycleLabel =
                    spendLevel.getLifecycleLabel(tierStatus).firstOrNull().orEmpty()
                parameter = GrowthDetailParameter(spendLevel, lifecycleLabel, tierStatus)
                publishContent()
            } catch (e: Exception) {
                Logger.error("Fetch spend level error in growth detail page.", e)
                // A NoInternetException keeps its own message; any other error is reported as no
                // internet when the network type is null or NONE, and as the generic error
                // otherwise.
                val errorMessage = if (e is NoInternetException) {
                    e.message
                } else if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                    NoInternetException().message
                } else {
                    CommonException.Generic().message!!
                }
                mutableResult.postValue(Result.Failure(errorMessage))
            }
        }
    }
}
