/*
 * Shows a titled, scrolling list of promotion groups in Compose. Each group gets a header, then
 * its entries, then a small spacer. Auto-applied entries are drawn by a private composable as
 * gradient cards, and promo code entries are hosted through AndroidView as CouponView instances.
 * Both kinds report detail clicks through the caller's onDetailClick(promotionId, promoCode). The
 * coupon path sends its promo code, and the auto-apply path sends null. Card colours come from
 * each entry's own style and fall back to the gradient style held by the shared
 * PromoSharedViewModel.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.angledGradientBackground
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.ui.compose.DialogNavBar
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.ui.view.CouponView
import com.raldeno.pandakit.uimodel.CouponActions
import com.raldeno.pandakit.uimodel.CouponUiState
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.model.AutoApplyStyle
import com.raldeno.productslice.model.AutoApplyUiState
import com.raldeno.productslice.model.PromoCodeUiState
import com.raldeno.productslice.model.PromotionDetailUiState
import com.raldeno.productslice.model.PromotionGroupUiState

/**
 * Lays out the nav bar title above the promotion list. An entry that is neither AutoApplyUiState
 * nor PromoCodeUiState takes an item slot but draws nothing.
 */
@Composable
internal fun PromotionDetailScreen(
    uiState: PromotionDetailUiState,
    onDetailClick: (String?, String?) -> Unit,
    promoVm: PromoSharedViewModel
) {

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DialogNavBar(
            title = stringResource(com.raldeno.productslice.R.string.product_pdp_promotions_details_title),
            contentDescription = ProductDetailContentDescription.TV_BTM_TITLE.value
        )
        // weight(1F) lets the list fill the height left under the nav bar inside the full-size
        // Column. spacedBy puts the spacing_S gap between every item, headers and spacers
        // included.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F)
                .padding(horizontal = spacing_M)
                .setContentDesc(ProductDetailContentDescription.RV_BTM_PROMOTION.value),
            verticalArrangement = Arrangement.spacedBy(spacing_S)
        ) {
            uiState.groupList.forEach { list ->
                item {
                    // The header's automation tag depends on the group's string resource. Only the
                    // auto-applied title gets the promotion-title tag, and any other group, such
                    // as the promo code group, gets the coupon-title tag.
                    Text(
                        text = stringResource(list.titleResId),
                        modifier = Modifier.setContentDesc(
                            if (list.titleResId == com.raldeno.productslice.R.string.product_pdp_promotions_details_autoapplied)
                                ProductDetailContentDescription.TV_BTM_PROMOTION_TITLE.value else
                                ProductDetailContentDescription.TV_BTM_COUPON_TITLE.value
                        ),
                        style = textStyle.title.mergeLineHeightStyle(22.sp),
                    )
                }

                // Entries are addressed by index into the group's list, so the item count and the
                // lookup on the next line stay in step.
                items(list.list.size) {
                    val item = list.list[it]
                    if (item is AutoApplyUiState) {
                        // A lambda is passed instead of the collected value, so the state is read
                        // inside PromotionAutoApplyView when it resolves its fallback colours.
                        val gradientStyle = promoVm.style.collectAsStateWithLifecycle()
                        PromotionAutoApplyView(item, {
                            gradientStyle.value
                        }, onDetailClick)
                    } else if (item is PromoCodeUiState) {
                        // The coupon state and callbacks are applied in the factory block, which
                        // runs when the View is created.
                        AndroidView(factory = {
                            CouponView(it).apply {
                                initView(item.couponUiState,
                                    true,
                                    object : CouponActions {
                                        override fun onDetailClick(promotionId: String?) {
                                            // The view reports only a promotion id, and the
                                            // coupon's promo code is added here so both arguments
                                            // reach the caller.
                                            onDetailClick(promotionId, item.couponUiState.promoCode)
                                        }
                                    })
                            }
                        })
                    }
                }

                // This spacer sits inside the forEach, so it follows every group, not only the
                // last one.
                item {
                    Spacer(modifier = Modifier.height(spacing_XXS))
                }
            }
        }
    }
}

/**
 * Draws one auto-applied promotion as a fixed-height gradient card with an info icon, a background
 * icon and two one-line texts. A tap opens the terms page only when a configuration is present.
 */
@Composable
private fun PromotionAutoApplyView(
    uiState: AutoApplyUiState,
    gradientStyle: () -> GradientSpanStyle,
    onDetailClick: (String?, String?) -> Unit
) {

    val promotionStyle = uiState.autoApplyStyle
    // Each colour uses the entry's own style value when it is non-null, and otherwise wraps the
    // matching int from gradientStyle() in Color. For example, a null startColor with a set
    // endColor gives a gradient from the shared start colour to the entry's end colour.
    val (startColor, endColor) = (promotionStyle.startColor ?: Color(gradientStyle().startColor)) to (promotionStyle.endColor ?: Color(gradientStyle().endColor))
    // With no bgIconColor, the icon tint reuses the shared text colour with bgIconAlpha applied as
    // its alpha.
    val (textColor, iconColor) = (promotionStyle.textColor ?: Color(gradientStyle().textColor)) to (promotionStyle.bgIconColor ?: Color(gradientStyle().textColor).copy(alpha = promotionStyle.bgIconAlpha))

    // The gradient runs from startColor to endColor at a -12 angle across a 68dp-high card.
    Box(
        modifier = Modifier
            .padding(horizontal = spacing_XXXS)
            .fillMaxWidth()
            .height(68.dp)
            .angledGradientBackground(listOf(startColor, endColor), -12f)
            .debounceClickable {
                // With a null configuration the tap does nothing at all. Otherwise the click is
                // reported with a null promo code before navigating to the terms page, built from
                // tcTitle and tcDetail.
                uiState.configuration?.let { configuration ->
                    onDetailClick(uiState.promotionId, null)
                    Navigator.current.navigate(
                        getPageName(com.raldeno.productslice.R.string.page_terms_and_conditions),
                        TermsAndConditionsFragment.buildParameters(
                            configuration.tcTitle,
                            configuration.tcDetail,
                        )
                    )
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The padding before size offsets the 20dp box from the top-end corner, and the padding
        // after size shrinks the glyph inside that box.
        Icon(
            painter = painterResource(id = com.raldeno.productslice.R.drawable.ic_info_circle),
            contentDescription = "",
            tint = fill1.copy(alpha = 0.3f),
            modifier = Modifier.padding(top = spacing_XXS, end = spacing_XXXS)
                .size(20.dp)
                .padding(spacing_XXXS)
                .align(Alignment.TopEnd)
                .setContentDesc(ProductDetailContentDescription.IV_BTM_PROMOTION_MORE.value)

        )

        // The background icon fills the card's height at the centre-end. The Column is declared
        // after it, so the texts draw on top of the icon.
        Icon(
            painterResource(id = promotionStyle.bgIcon),
            contentDescription = "",
            tint = iconColor,
            modifier = Modifier.fillMaxHeight().align(Alignment.CenterEnd).padding(end = spacing_M)
        )

        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = spacing_S_PLUS)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(spacing_XXS),
            horizontalAlignment = Alignment.Start,
        ) {
            // Title and description are each capped at one line and cut with an ellipsis so they
            // fit the fixed card height.
            Text(
                text = uiState.title,
                modifier = Modifier.setContentDesc(ProductDetailContentDescription.TV_BTM_PROMOTION_NAME.value),
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.subtitle.mergeLineHeightStyle(14.sp),
            )

            Text(
                text = uiState.description,
                modifier = Modifier.setContentDesc(ProductDetailContentDescription.TV_BTM_PROMOTION_VALID_PERIOD.value),
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.caption.mergeLineHeightStyle(12.sp),
            )
        }
    }
}

/**
 * The preview builds two groups of sample data. The auto-applied group holds one entry in
 * CampaignStyle and a copy in NormalStyle. The promo code group holds two coupons that differ only
 * in titleLabel. The click callback does nothing.
 */
@Preview
@Composable
private fun PromotionDetailViewPreview() {
    PreviewHelper()
    // The empty promotionId and the null configuration mean taps on these preview cards do
    // nothing.
    val autoAppliedState = AutoApplyUiState(
        promotionId = "",
        title = "黑五狂欢 折上7折",
        description = "活动有效期至2022/12/20",
        autoApplyStyle = AutoApplyStyle.CampaignStyle,
    )

    val couponUiState = CouponUiState(
        id = "",
        promotionId = "",
        titleLabel = "欢迎礼",
        dateLabel = "可使用至2021/08/11",
        ctaLabel = "查看详情",
        promoCode = "300",
        availableLabel = "满￥3000可用",
        mode = CouponUiState.Mode.PROMOTION_DETAIL,
        detailLabel = null
    )

    // The first group uses the auto-applied title resource, so its header takes the
    // promotion-title automation tag, and the second takes the coupon-title tag.
    PromotionDetailScreen(
        uiState = PromotionDetailUiState(
            groupList = listOf(
                PromotionGroupUiState(
                    titleResId = R.string.product_pdp_promotions_details_autoapplied,
                    list = listOf(autoAppliedState, autoAppliedState.copy(autoApplyStyle = AutoApplyStyle.NormalStyle))
                ),
                PromotionGroupUiState(
                    titleResId = R.string.product_pdp_promotions_details_promocode,
                    list = listOf(PromoCodeUiState(couponUiState), PromoCodeUiState(couponUiState.copy(titleLabel = "生日礼")))
                )
            )
        ), onDetailClick = { id, code ->

        }, promoVm = PromoSharedViewModel(CachedContentRepository())
    )
}
