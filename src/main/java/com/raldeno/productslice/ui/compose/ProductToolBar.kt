/*
 * Builds the product page's top toolbar on top of AnimatedNavBar, passing it the alpha state that
 * controls the fade, plus a centered brand-and-price summary and share and wishlist icons. The
 * basicInfo State is read inside the content and navIcon lambdas, so those slots emit nothing
 * until product info is loaded. Once it is loaded, they recompose when it changes. Clicks on back,
 * share and wishlist do no work here and are forwarded to the caller's callbacks, and the wishlist
 * flow goes straight to WishListBtn.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.product.WishListBtn
import com.raldeno.pandakit.product.strikeThruPriceStyle
import com.raldeno.pandakit.ui.compose.AnimatedNavBar
import com.raldeno.productslice.R
import com.raldeno.productslice.model.BasicInfoUiState

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Preview that raises alpha by 0.1 every 500 ms, ten times, so it goes from 0 to about 1.0 after
 * five seconds; the wishlist flow emits one empty set, so no product ID is in it.
 */
@Preview
@Composable
private fun AnimatedNavBarPreview(){
    PreviewHelper()
    val alpha = remember { mutableStateOf(0f) }
    val wishlist = flow { emit(emptySet<String>()) }
    LaunchedEffect(Unit) {
        repeat(10) {
            delay(500)
            alpha.value = alpha.value + 0.1f
        }
    }
    // Long brand and product names exercise the one-line ellipsis; the empty productCover and null
    // merchantId test the missing-value paths.
    val basicInfo = remember{
        mutableStateOf(
            BasicInfoUiState(
                productId = "test",
                brandName = "Test brand Test Test brand Test Test brand Test Test brand Test ",
                productName = "Test Product Test Product Test Product Test Product Test Product Test Product ",
                productCover = "",
                displayPrice = "$ 99,999",
                strikeThruPrice = "$ 199,999",
                shouldShowTaxTip = true,
                isOneLeft = true,
                isOutOfStock = false,
                isOnline = false,
                unitSalePrice = 99999.0,
                merchantId = null,
            )
        )
    }
    ProductToolBar(
        basicInfo = basicInfo,
        alpha = alpha,
        wishlistFlow = wishlist,
        onClickBack = { },
        onClickShare = {},
        onClickWishListBtn = {_,_,_,_ ->}
    )
}

/**
 * Null basicInfo leaves both slots empty, but onClickBack is still handed to AnimatedNavBar, so
 * back navigation does not wait for the product data.
 */
@Composable
fun ProductToolBar(
    modifier: Modifier = Modifier,
    basicInfo: State<BasicInfoUiState?>,
    alpha: State<Float>,
    wishlistFlow: Flow<Set<String>>,
    onClickBack: () -> Unit,
    onClickShare: () -> Unit,
    onClickWishListBtn: (productId: String, merchantId: String?, isCarted: Boolean, salePrice: Double?) -> Unit
) {
    AnimatedNavBar(
        modifier = modifier
            .fillMaxWidth(),
        alpha = alpha,
        content = {
            basicInfo.value?.let {
                ToolbarBasicInfo(it)
            }
        },
        navIcon = {
            basicInfo.value?.let {
                // contentDescription is null, so the icon is tagged for automation through
                // setContentDesc with the NAV_SHARE value, and its click forwards to onClickShare.
                Icon(
                    painter = painterResource(id = R.drawable.ic_share),
                    contentDescription = null,
                    modifier = Modifier
                        .size(icon_Size_XS)
                        .setContentDesc(PandaKitContentDescription.NAV_SHARE.value)
                        .clickNoIndication {
                            onClickShare.invoke()
                        },
                    tint = fill1
                )

                // The click reports the new checked flag, which is forwarded as isCarted along
                // with the product ID, the possibly null merchantId and unitSalePrice as
                // salePrice, taken from the BasicInfoUiState that was current at composition.
                WishListBtn(
                    modifier = Modifier.size(icon_Size_XS),
                    wishListIds = wishlistFlow,
                    productId = it.productId,
                    onClick = { isChecked ->
                        onClickWishListBtn.invoke(it.productId, it.merchantId, isChecked, it.unitSalePrice)
                    },
                )
            }
        },
        onClickBack = onClickBack,
    )
}

/**
 * Centered column: the brand name is on the first line, with the price row below it, offset by
 * spacing_XXS.
 */
@Composable
private fun ToolbarBasicInfo(basicInfo: BasicInfoUiState) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = basicInfo.brandName,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LatinStyle.S_Bold,
        )

        Row(
            modifier = Modifier.padding(top = spacing_XXS),
            horizontalArrangement = Arrangement.spacedBy(spacing_XXS),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null displayPrice becomes an empty string, and the color comes from the state's
            // textColor.
            Text(
                text = basicInfo.displayPrice ?: "",
                color = basicInfo.textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LatinStyle.XS,
            )
            // The strike-through price shows only when isPriceReduced is true, so strikeThruPrice
            // alone does not make it appear; a null value renders as empty text.
            if (basicInfo.isPriceReduced) {
                Text(
                    text = basicInfo.strikeThruPrice ?: "",
                    color = text2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = strikeThruPriceStyle
                )
            }
            // The tax-included label comes from a string resource and shows only when
            // shouldShowTaxTip is set; like the other texts, it is cut to one line with an
            // ellipsis.
            if (basicInfo.shouldShowTaxTip) {
                Text(
                    text = stringResource(id = R.string.pandakit_vatIncluded),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.XS_Bold,
                )
            }
        }
    }
}
