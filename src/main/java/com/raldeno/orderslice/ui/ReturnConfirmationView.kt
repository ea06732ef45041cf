/*
 * Builds and draws a return-confirmation screen from a flat, ordered list of
 * ReturnConfirmationItemUiState entries. buildReturnConfirmationItemUiStates puts that list
 * together from a ReturnConfirmationViewModel and remembers it. ReturnConfirmationView walks the
 * list in a scrolling column and passes each entry to the row composable for its subtype. A submit
 * button sits below the list. The preview feeds the same view a hand-made list laid out in the
 * same order.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.BoutiqueItemCellModel
import com.raldeno.orderslice.models.ReturnConfirmationItemUiState
import com.raldeno.orderslice.viewmodels.ReturnConfirmationViewModel
import com.raldeno.orderslice.viewmodels.howToReturnItems
import com.raldeno.orderslice.viewmodels.getReturnStandardItems
import com.raldeno.pandakit.livechat.shouldShowLiveChatEntrance
import com.raldeno.pandakit.ui.compose.CommonCustomerServiceView
import com.raldeno.pandakit.ui.view.OrderInfoRow

/**
 * Shows a tick icon and subtitle, then one OrderInfoRow for each header item, spaced spacing_XS
 * apart. If the items list is empty, only the icon, subtitle and spacers are drawn.
 */
@Composable
private fun HeaderView(header: ReturnConfirmationItemUiState.Header) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_tick_circle),
            contentDescription = "",
            modifier = Modifier.size(36.dp),
            tint = fill1,
        )
        Text(
            stringResource(id = R.string.order_return_confirmation_page_sub_title_new),
            style = textStyle.subtitle
        )
        HorizontalSpacer(height = spacing_M)
        // The outer column centres the icon and subtitle, but this inner column is start-aligned,
        // so the info rows line up along the left edge instead.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(spacing_XS),
            horizontalAlignment = Alignment.Start,
        ) {
            header.items.forEach {
                OrderInfoRow(uiState = it)
            }
        }
        HorizontalSpacer(height = spacing_S_PLUS)
    }
}

/**
 * Draws an optional flag and the merchant section title in one row, followed by a spacer and a
 * divider.
 */
@Composable
private fun MerchantInfoView(merchant: ReturnConfirmationItemUiState.Merchant) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M)
            .padding(top = spacing_S),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // If flagDrawable is null, no image is drawn. The spacer after it is still added, so
            // the title stays indented by that gap. The non-null model is loaded asynchronously
            // through Coil's painter.
            merchant.flagDrawable?.let {
                Image(
                    painter = rememberAsyncImagePainter(model = it),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
            }
            VerticalSpacer()
            Text(
                text = merchant.sectionTitle,
                style = textStyle.title
            )
        }
        HorizontalSpacer()
        HorizontalDivider()
    }
}

/**
 * The list and the submit button share one full-size column. Each callback defaults to a no-op, so
 * the view can be shown without any handlers, as the preview does.
 */
@Composable
fun ReturnConfirmationView(
    uiStates: List<ReturnConfirmationItemUiState>,
    onExplainClick: () -> Unit = { },
    onContactClick: () -> Unit = { },
    onSubmitClick: () -> Unit = { }
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Inside a Column, weight(1f) gives the list whatever height is left after the spacers and
        // button are measured. A long list therefore scrolls instead of pushing the button off
        // screen.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            // Items are addressed by position only and have no keys, so an entry's identity
            // follows its index. Product passes its wrapped cell model and divider flag on to
            // ReturnProductView. Any subtype not matched below falls into the empty else branch
            // and draws nothing.
            items(uiStates.size) { index ->
                when (val uiState = uiStates[index]) {
                    is ReturnConfirmationItemUiState.Header -> {
                        HeaderView(uiState)
                    }
                    is ReturnConfirmationItemUiState.Divider -> {
                        HorizontalDivider(thickness = spacing_XS_PLUS)
                    }
                    is ReturnConfirmationItemUiState.Merchant -> {
                        MerchantInfoView(uiState)
                    }
                    is ReturnConfirmationItemUiState.Product -> {
                        ReturnProductView(uiState.uiState, uiState.isDividerVisible)
                    }
                    is ReturnConfirmationItemUiState.ReturnExplain -> {
                        ReturnExplainView(uiState, onExplainClick)
                    }
                    is ReturnConfirmationItemUiState.ContactUs -> {
                        // This flag picks between the live-chat ContactUsView and the shared
                        // customer-service view. Both call onContactClick. The 58.dp bottom
                        // padding adds extra room under the last row, above the button.
                        if (shouldShowLiveChatEntrance) {
                            ContactUsView(onContactClick)
                        } else {
                            CommonCustomerServiceView(
                                modifier = Modifier.padding(horizontal = spacing_S_PLUS)
                                    .padding(top = spacing_S_PLUS, bottom = 58.dp),
                                showLiveChat = onContactClick
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
        HorizontalSpacer()
        // The button is outside the LazyColumn, so it stays visible whatever the scroll position
        // and however many rows there are.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M),
            text = stringResource(R.string.order_return_confirmation_page_bottom_button),
            onClick = onSubmitClick
        )
        HorizontalSpacer()
    }
}

/**
 * PreviewHelper is placed before the view in the preview column. The view receives only the mock
 * list, so every click callback stays a no-op.
 */
@Composable
@Preview
private fun ReturnConfirmationViewPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = fillBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PreviewHelper()
        ReturnConfirmationView(mockReturnConfirmationItemUiStates())
    }
}

/**
 * Draws a centred title from the state's string resource, then one ReturnExplanationItemView per
 * item, spaced spacing_M apart. Every item gets the same onItemClick lambda, so the callback alone
 * does not tell the caller which item was tapped.
 */
@Composable
private fun ReturnExplainView(explain: ReturnConfirmationItemUiState.ReturnExplain, onItemClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(all = spacing_S_PLUS),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = explain.titleRes),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = textStyle.subtitle,
        )
        HorizontalSpacer(height = spacing_S_PLUS)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M),
            verticalArrangement = Arrangement.spacedBy(spacing_M),
            horizontalAlignment = Alignment.Start,
        ) {
            explain.items.forEach { item ->
                ReturnExplanationItemView(
                    modifier = Modifier.fillMaxWidth(),
                    item,
                    onItemClick
                )
            }
        }
    }
}

/**
 * The list is rebuilt only when vm.orderReturnState.value changes, because that value is the
 * remember key. The other view-model properties read inside the builder do not trigger a rebuild
 * if they change while that value stays equal. The row order is header, divider, merchant,
 * products, divider, guidance, standard explanation, divider, contact.
 */
@Composable
fun buildReturnConfirmationItemUiStates(vm: ReturnConfirmationViewModel): List<ReturnConfirmationItemUiState> {
    // Nothing ever writes to this mutableStateOf. The by delegate only reads the list that was
    // remembered for the current key.
    val uiStates by remember(vm.orderReturnState.value) {
        mutableStateOf(
            buildList {
                add(ReturnConfirmationItemUiState.Header(vm.returnInfoRows))
                add(ReturnConfirmationItemUiState.Divider)
                add(
                    ReturnConfirmationItemUiState.Merchant(
                        countryId = vm.parameter.merchantCountryId ?: 42,
                        countryName = vm.parameter.merchantCountryName
                    )
                )
                // Every product is inserted between the merchant row and the next divider. If the
                // products list is empty, the merchant row is followed directly by that divider.
                addAll(vm.products)
                add(ReturnConfirmationItemUiState.Divider)
                add(vm.returnGuidance)
                add(vm.standardExplain)
                add(ReturnConfirmationItemUiState.Divider)
                add(ReturnConfirmationItemUiState.ContactUs)
            }
        )
    }
    return uiStates
}

/**
 * Follows the same order as the builder, but with an empty header, a single product whose divider
 * is hidden, and two explain sections built from howToReturnItems(false, false) and
 * getReturnStandardItems.
 */
private fun mockReturnConfirmationItemUiStates(): List<ReturnConfirmationItemUiState> {
    val product = BoutiqueItemCellModel(
        "2",
        "2tg32253y",
        "https://images.shop.example/19/59/26/35/19592635_44244165_300.jpg",
        "巴宝莉",
        "闪闪tooth吧额",
        1,
        " M 偏大",
        "8IX",
        "$11889.09",
        "KKGI33O3",
        false,
        false,
        "$252890.09"
    )
    return listOf(
        ReturnConfirmationItemUiState.Header(emptyList()),
        ReturnConfirmationItemUiState.Divider,
        ReturnConfirmationItemUiState.Merchant(countryId = 42, countryName = "中国"),
        ReturnConfirmationItemUiState.Product(product, false),
        ReturnConfirmationItemUiState.Divider,
        ReturnConfirmationItemUiState.ReturnExplain(R.string.order_order_detail_info_card_how_to_return, howToReturnItems(false,false)),
        ReturnConfirmationItemUiState.ReturnExplain(R.string.order_order_detail_info_card_return_standard, getReturnStandardItems()),
        ReturnConfirmationItemUiState.Divider,
        ReturnConfirmationItemUiState.ContactUs
    )
}
