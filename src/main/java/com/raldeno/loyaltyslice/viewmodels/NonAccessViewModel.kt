package com.raldeno.loyaltyslice.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.UserTier
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.NonAccessActions
import com.raldeno.loyaltyslice.models.BaseCard
import com.raldeno.loyaltyslice.models.BenefitModel
import com.raldeno.loyaltyslice.models.NonAccessBenefitModel
import com.raldeno.loyaltyslice.models.NonAccessCardItem
import com.raldeno.loyaltyslice.models.NonAccessCardModel
import com.raldeno.loyaltyslice.models.NonAccessDataBuilder
import com.raldeno.loyaltyslice.models.NonAccessEarlyEnrollModel
import com.raldeno.loyaltyslice.models.NonAccessFooterModel
import com.raldeno.loyaltyslice.models.NonAccessGuideModel
import com.raldeno.loyaltyslice.models.NonAccessModel
import com.raldeno.loyaltyslice.models.NonAccessRecommendationModel
import com.raldeno.loyaltyslice.models.NonAccessRecommendationTitleModel
import com.raldeno.loyaltyslice.models.NonAccessTierCardItem
import com.raldeno.loyaltyslice.models.WebData
import com.raldeno.loyaltyslice.repos.NonAccessRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.openAccessVideoPage
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.utils.WebUriUtil
import com.raldeno.pandakit.utils.isAccessUser
import kotlinx.coroutines.launch

/**
 * The tag string matches the constant name, so a search for either finds it.
 */
private const val ACCESS_REWARD_TIPS_TAG = "ACCESS_REWARD_TIPS_TAG"

/**
 * The landing page of users outside the Access programme: tier cards, the benefits of the focused
 * tier, the steps to join, recommended products and the self-enrol bar.
 */
class NonAccessViewModel(
    private val repository: NonAccessRepository,
    private val cachedContentRepo: CachedContentRepository,
) : ViewModel(), NonAccessActions {

    private val mutableNonAccessResult = MutableLiveData<Result<List<NonAccessModel>>>()
    val nonAccessResult: LiveData<Result<List<NonAccessModel>>> = mutableNonAccessResult

    private val mutableEvents = MutableLiveData<Event<NonAccessEventAction>>()
    val events: LiveData<Event<NonAccessEventAction>> = mutableEvents

    private val mutableEnrollResult = MutableLiveData<Event<Result<Unit>>>()
    val enrollResult: LiveData<Event<Result<Unit>>> = mutableEnrollResult

    /** The focused tier card, set as the card pager turns. */
    val cardPosition = MutableLiveData<Int>()

    /** Whether the back-to-top button shows. */
    val enrollVisible = MutableLiveData(false)

    /** Whether the self-enrol bar sticks to the bottom: once the list's enrol button scrolled away. */
    val stickyVisible = mutableStateOf(false)

    /** Bottom padding of the back-to-top button, without and with the sticky enrol bar. */
    val dimens = 80.dp to 136.dp

    /** The list's scroll offset; the enrol bar sticks once it passes the list's enrol button. */
    var scrollPosition = 0
        set(value) {
            field = value
            stickyVisible.value = enrollButtonTop?.let { value > it } ?: false
        }
    var pendingPosition = 0

    private var models: List<NonAccessModel> = emptyList()
    var cardModel: NonAccessCardModel? = null
        private set
    private var data: com.raldeno.loyaltyslice.models.NonAccessData? = null
    private var enrollButtonTop: Int? = null

    /** List positions of the recommended products. */
    val modelIndices: List<Int>
        get() = models.indices.filter { models[it] is NonAccessRecommendationModel }

    init {
        fetchNonAccessData()
    }

    fun fetchNonAccessData() {
        viewModelScope.launch {
            mutableNonAccessResult.value = Result.Loading()
            try {
                val nonAccessData = repository.fetchNonAccessData()
                data = nonAccessData
                val list = mutableListOf<NonAccessModel>()
                // The welcome gift of the gift-card content: its money-off offer is read from the
                // promotion it names.
                nonAccessData.promotion?.promotionID?.takeIf { it.isNotBlank() }?.let { id ->
                    val offer = try {
                        repository.fetchPromotion(id).offers?.firstNotNullOfOrNull { it.offerMoneyOff }
                    } catch (e: Exception) {
                        Logger.error("Non access welcome gift promotion fails", e)
                        null
                    }
                    offer?.let { list.add(NonAccessEarlyEnrollModel(it, buildSelfEnrollTc())) }
                }
                val cards = NonAccessCardModel(NonAccessDataBuilder.buildCardItems(cachedContentRepo))
                cardModel = cards
                if (cards.items.isNotEmpty()) list.add(cards)
                val tier = focusedTier()
                list.add(buildBenefits(tier))
                list.add(
                    NonAccessGuideModel(
                        localizedString(R.string.loyalty_nonaccess_landing_access_get_start),
                        localizedString(R.string.loyalty_nonaccess_landing_access_enjoy_reward),
                        NonAccessDataBuilder.buildGuideItems()
                    )
                )
                val products = try {
                    repository.fetchMarketRanking().flatMap { it.products.orEmpty() }
                } catch (e: Exception) {
                    Logger.error("Non access recommendations fail", e)
                    emptyList()
                }
                if (products.isNotEmpty()) {
                    list.add(NonAccessRecommendationTitleModel())
                    products.forEach { product ->
                        list.add(
                            NonAccessRecommendationModel(
                                ProductItemUiModel(
                                    productId = product.productId,
                                    brandName = product.brand?.name,
                                    productName = product.description,
                                    imageUrl = product.images?.firstOrNull()?.url.orEmpty(),
                                    price = product.price?.priceInclTaxes ?: 0.0,
                                    priceWithoutDiscount = product.price?.priceWithoutPromotion
                                        ?: product.price?.priceInclTaxes ?: 0.0,
                                    currencyIsoCode = product.price?.currencyIsoCode,
                                )
                            )
                        )
                    }
                }
                list.add(NonAccessFooterModel())
                models = list
                mutableNonAccessResult.value = Result.Success(list)
            } catch (e: Exception) {
                Logger.error("Non access data fails", e)
                mutableNonAccessResult.value = Result.Failure(e.message.orEmpty(), e)
            }
        }
    }

    private fun focusedTier(): UserTier {
        val items = cardModel?.items.orEmpty()
        val item = cardPosition.value?.let { items.getOrNull(it) }
        return (item as? NonAccessTierCardItem)?.userTier ?: UserTier.BRONZE
    }

    private fun buildBenefits(tier: UserTier): NonAccessBenefitModel {
        val nonAccessData = data
        val benefits = nonAccessData?.loyaltyCenterList.orEmpty()
            .filter { center -> center.items?.any { it.tier == tier } == true }
            .map { BenefitModel.map(it, tier, nonAccessData?.configurationList) }
        val title = localizedString(
            R.string.loyalty_access_landing_reward_module_title,
            BaseCard.getInstance(tier)?.cardName.orEmpty(),
            benefits.size
        )
        return NonAccessBenefitModel(title, benefits, tier == UserTier.PRIVATE_CLIENT)
    }

    fun indexOfCard(): Int = models.indexOfFirst { it is NonAccessCardModel }

    fun isCardSelected(position: Int): Boolean? = cardModel?.items?.getOrNull(position)?.visible

    fun markCardSeen(position: Int) {
        cardModel?.items?.getOrNull(position)?.visible = true
    }

    fun hasEarlyEnrollModel(): Boolean = models.any { it is NonAccessEarlyEnrollModel }

    /**
     * The agreement line under the enrol button; its terms part carries ACCESS_REWARD_TIPS_TAG.
     */
    fun buildSelfEnrollTc(): AnnotatedString = buildAnnotatedString {
        append(localizedString(R.string.loyalty_non_access_self_enroll_welcome_title))
        append(" ")
        pushStringAnnotation(ACCESS_REWARD_TIPS_TAG, WebUriUtil.accessTermsUri.toString())
        append(localizedString(R.string.loyalty_access_landing_page_title))
        pop()
    }

    override fun onAccessRewardTipsClick(offset: Int) {
        buildSelfEnrollTc().getStringAnnotations(ACCESS_REWARD_TIPS_TAG, offset, offset)
            .firstOrNull()?.let {
                mutableEvents.value = Event(
                    NonAccessEventAction.OpenPandaWeb(
                        WebData(android.net.Uri.parse(it.item), localizedString(R.string.loyalty_access_landing_page_title))
                    )
                )
            }
    }

    /**
     * A guest is sent to log in first; a signed-in user is enrolled, the user read again with its
     * new tier, and the dashboard opened.
     */
    override fun onEnrollAccess() {
        val user = accountRepo.user
        if (user == null || user.username.isNullOrBlank()) {
            mutableEvents.value = Event(NonAccessEventAction.LoginAction)
            return
        }
        viewModelScope.launch {
            mutableEnrollResult.value = Event(Result.Loading())
            repository.enrollAccess()
            try {
                accountRepo.user = accountRepo.fetchUser()
            } catch (e: Exception) {
                Logger.error("Non access user refresh fails", e)
            }
            mutableEnrollResult.value = Event(Result.Success(Unit))
            if (accountRepo.user.isAccessUser) {
                mutableEvents.value = Event(NonAccessEventAction.UserLoggedIn)
            }
        }
    }

    override fun onEnrollBtnPositioned(top: Int) {
        enrollButtonTop = top
    }

    override fun onRegisterClick() {
        mutableEvents.value = Event(NonAccessEventAction.LoginAction)
    }

    override fun onAccessVideoOpen(videoUrl: String) {
        playVideo(videoUrl)
    }

    override fun onPrimaryAction() = onEnrollAccess()

    override fun onSecondaryAction() = onRegisterClick()

    override fun onCardClick(position: Int, item: NonAccessCardItem?) {
        if (cardPosition.value == position) return
        cardPosition.value = position
        // The benefits follow the focused tier card.
        val index = models.indexOfFirst { it is NonAccessBenefitModel }
        if (index >= 0 && item is NonAccessTierCardItem) {
            models = models.toMutableList().also { it[index] = buildBenefits(item.userTier) }
            mutableNonAccessResult.value = Result.Success(models)
        }
    }

    override fun onRecommendationClick(uiModel: NonAccessRecommendationModel) {
        mutableEvents.value = Event(NonAccessEventAction.OpenProductDetail(uiModel.uiState.productId))
    }

    override fun onItemClick(uiModel: NonAccessModel) {
        if (uiModel is NonAccessCardModel) {
            mutableEvents.value = Event(
                NonAccessEventAction.OpenPandaWeb(
                    WebData(WebUriUtil.accessTermsUri, localizedString(R.string.loyalty_access_landing_page_title))
                )
            )
        }
    }

    override fun onHeightChanged(height: Int) {}

    override fun playVideo(videoUrl: String) {
        openAccessVideoPage(accessVideoModel = cachedContentRepo.currentAccessVideoModel())
    }

    override fun onOffsetChanged(offset: Int) {}

    override fun onCouponClaimed() {}

    override fun onCouponApplied(code: String) {
        mutableEvents.value = Event(NonAccessEventAction.CopyPromotionCode(code))
    }

    /** The benefit's holder opens its reward detail itself. */
    override fun onBenefitClick(model: BenefitModel) {}
}
