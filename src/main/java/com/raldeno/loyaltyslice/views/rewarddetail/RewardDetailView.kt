/*
 * Renders the reward detail screen as a vertical lazy list in which each UI model variant is drawn
 * by its own composable: image, title, body text, a terms link, a call-to-action button and a
 * coupon. The view model is passed in both as the CTA's action and as the coupon's actions. The
 * coupon is a classic Android view hosted through AndroidView. Whether a coupon is visible is
 * reported to the caller through a callback that reads the list's scroll state.
 */
package com.raldeno.loyaltyslice.views.rewarddetail

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.loyaltyslice.automation.LoyaltyContentDescription
import com.raldeno.loyaltyslice.models.RewardDetailAction
import com.raldeno.loyaltyslice.models.RewardDetailUIModel
import com.raldeno.loyaltyslice.viewmodels.RewardDetailViewModel
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.ui.view.CouponView
import com.raldeno.pandakit.uimodel.CouponActions
import com.raldeno.pandakit.utils.isMoreThanHalfVisible

/**
 * Evaluates to 2f, so the image box is twice as wide as it is tall; for example, a 328dp wide area
 * gets a height of 164dp.
 */
const val IMAGE_SIZE_RATIO = 2 / 1f

@Composable
fun ItemImageView(item: RewardDetailUIModel.ImageModel) {
    val imageState = getImageBitmapState(item.url)
    // Padding comes before aspectRatio, so the 2:1 ratio and the fill6 background apply only to
    // the area inside the padding.
    var modifier =
        Modifier
            .padding(
                start = spacing_M,
                top = spacing_M,
                end = spacing_M,
                bottom = 0.dp
            )
            .aspectRatio(IMAGE_SIZE_RATIO)
            .background(fill6)
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The bitmap state is nullable; while it is null, only the background-coloured box shows,
        // and the image appears once a bitmap is present.
        imageState.value?.let {
            // Crop scales the bitmap to cover the whole 2:1 box and clips whatever overflows.
            Image(
                bitmap = it,
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
                    .setContentDesc(LoyaltyContentDescription.IV_REWARD_IMAGE.value),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun ItemTitleView(item: RewardDetailUIModel.TitleModel) {
    Text(
        text = item.title,
        modifier = Modifier.padding(
            start = spacing_M,
            top = spacing_M,
            end = spacing_M,
            bottom = 0.dp
        ).setContentDesc(LoyaltyContentDescription.TV_REWARD_TITLE.value),
        style = textStyle.title
    )
}

@Composable
fun ItemContentView(item: RewardDetailUIModel.ContentModel) {
    Text(
        text = item.content,
        modifier = Modifier.padding(
            start = spacing_M,
            top = spacing_XS_PLUS,
            end = spacing_M,
            bottom = 0.dp
        ).setContentDesc(LoyaltyContentDescription.TV_REWARD_CONTENT.value),
        style = textStyle.body
    )
}

@Composable
fun ItemTCView(item: RewardDetailUIModel.TCModel) {
    // One span covers the full title, so the whole link text is underlined.
    val annotatedString = AnnotatedString(
        item.tcTitle, spanStyle = SpanStyle(
            textDecoration = TextDecoration.Underline
        )
    )
    // The tapped character offset passed to onClick is ignored, so a tap anywhere on the text
    // opens the terms page with this item's title and content.
    ClickableText(
        text = annotatedString,
        modifier = Modifier.padding(
            start = spacing_M,
            top = spacing_M,
            end = spacing_M,
            bottom = 0.dp
        ).setContentDesc(LoyaltyContentDescription.TV_REWARD_TERMS.value),
        style = textStyle.body,
        onClick = {
            Navigator.current
                .navigate(
                    getPageName(com.raldeno.pandakit.R.string.page_terms_and_conditions),
                    TermsAndConditionsFragment.buildParameters(item.tcTitle, item.tcContent)
                )
        }
    )
}

@Composable
fun ItemCTAView(item: RewardDetailUIModel.CTAModel, action: RewardDetailAction) {
    // A null ctaTitle gives a button with empty text.
    PrimaryButton(
        modifier = Modifier.padding(
            start = spacing_M,
            top = spacing_L,
            end = spacing_M,
            bottom = 0.dp
        ).fillMaxWidth().setContentDesc(LoyaltyContentDescription.BTN_REWARD.value),
        text = item.ctaTitle.orEmpty(),
        onClick = {
            action.performAction()
            Navigator.openUri(item.ctaLink)
        }
    )
}

@Composable
fun ItemCouponView(
    item: RewardDetailUIModel.CouponUIModel,
    couponActions: CouponActions,
    couponViewId: Int?
) {
    // The factory builds and initialises the CouponView; update calls initView again with the
    // current item state and actions, so a recomposition with a new item refreshes the same view.
    AndroidView(
        modifier = Modifier.padding(vertical = spacing_S_PLUS),
        factory = {
            CouponView(it).apply {
                // The id is set only when one is supplied; with null, the view keeps the id it was
                // created with.
                couponViewId?.let { id = it }
                initView(item.couponUiState, couponActions = couponActions)
            }
        },
        update = {
            it.initView(item.couponUiState, couponActions = couponActions)
        }
    )
}

@Composable
fun RewardDetailView(
    list: List<RewardDetailUIModel>,
    vm: RewardDetailViewModel,
    couponViewId: Int?,
    impressionCallback: (Boolean) -> Unit
) {
    // This list state is shared with the impression check below, which measures how much of a
    // given item is on screen.
    val listState = rememberLazyListState()
    LazyColumn(modifier = Modifier.background(fill6), state = listState) {
        // Items have no keys, so their position in the list identifies them; models not matched
        // below render nothing.
        items(list) { data ->
            when (data) {
                is RewardDetailUIModel.ImageModel -> ItemImageView(item = data)
                is RewardDetailUIModel.TitleModel -> ItemTitleView(item = data)
                is RewardDetailUIModel.ContentModel -> ItemContentView(item = data)
                is RewardDetailUIModel.TCModel -> ItemTCView(item = data)
                is RewardDetailUIModel.CTAModel -> ItemCTAView(item = data, vm)
                is RewardDetailUIModel.CouponUIModel -> {
                    ItemCouponView(
                        item = data,
                        couponActions = vm,
                        couponViewId = couponViewId
                    )
                    /**
                     * Report impression callback for coupon item when visible
                     * */
                    vm.findFirstNonBirthdayIndex()?.let {
                        impressionCallback(listState.isMoreThanHalfVisible(it))
                    }
                }

                else -> {}
            }
        }
    }

}
