/*
 * Renders a tappable customer-service row with a leading icon, a title and body text, and a
 * trailing chevron. CommonCustomerServiceView reads the icon, title and text resources from a
 * CommonCustomerServiceUiState and passes them to CustomerService. It picks the click action from
 * the state's isLiveChatEntrance flag. CustomerService does the layout, and when called alone it
 * defaults to a phone icon, phone strings and a click that creates a DialFragment and calls
 * showSelection. Each visible element gets an automation content description through
 * setContentDesc.
 */
package com.raldeno.pandakit.ui.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.fragments.DialFragment
import com.raldeno.pandakit.livechat.shouldShowLiveChatEntrance

/**
 * state defaults to a freshly constructed CommonCustomerServiceUiState, so callers that pass only
 * showLiveChat get that constructor's defaults; showLiveChat runs only when isLiveChatEntrance is
 * true.
 */
@Composable
fun CommonCustomerServiceView(
    modifier: Modifier = Modifier,
    state: CommonCustomerServiceUiState = CommonCustomerServiceUiState(),
    showLiveChat: () -> Unit
) {
    // modifier is passed positionally as the first argument, and the remaining arguments are
    // named.
    CustomerService(
        modifier,
        icon = state.iconRes,
        title = state.titleRes,
        text = state.textRes,
        onClick = {
            // Falls back to the dial sheet when the live chat entrance is disabled
            if (state.isLiveChatEntrance) {
                showLiveChat()
            } else {
                // A new DialFragment instance is created on every tap rather than kept and reused.
                DialFragment().showSelection()
            }
        }
    )
}

@Composable
fun CustomerService(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int = R.drawable.ic_call,
    @StringRes title: Int = R.string.pandakit_bag_phone_title,
    @StringRes text: Int = R.string.pandakit_bag_phone_text,
    onClick: () -> Unit = { DialFragment().showSelection() },
) {
    // The caller's modifier is applied first, and background comes before padding, so fill6 covers
    // the full row including the spacing_S_PLUS inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(fill6)
            .padding(spacing_S_PLUS)
            .clickNoIndication(onClick = onClick)
            .setContentDesc(PandaKitContentDescription.TV_CONTACT_US.value),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // contentDescription is null, so accessibility services skip this icon, yet the
        // IV_LIVECHAT automation tag is attached even when the icon is the default phone icon.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .size(icon_Size_XS)
                .setContentDesc(PandaKitContentDescription.IV_LIVECHAT.value),
            tint = fill1
        )
        // weight(1f) gives the text column all the width left after both icons, which pushes the
        // chevron to the row's end; the end padding of spacing_S keeps the text off the chevron.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .padding(start = spacing_XS_PLUS, end = spacing_S),
            verticalArrangement = Arrangement.spacedBy(spacing_XXXS),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = title),
                modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_LIVECHAT_TITLE.value),
                style = textStyle.title
            )
            Text(
                text = stringResource(id = text),
                modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_LIVECHAT_CONTENT.value),
                style = textStyle.body
            )
        }
        // The row aligns children to Top, but the chevron overrides this with CenterVertically, so
        // it stays mid-row even when the text wraps onto several lines.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_small),
            contentDescription = null,
            modifier = Modifier
                .width(8.dp)
                .align(Alignment.CenterVertically),
            tint = fill1
        )
    }
}

/**
 * Calls PreviewHelper, then renders CustomerService with all defaults, adding spacing_M padding on
 * the sides and bottom.
 */
@Preview
@Composable
private fun CustomerServicePreview() {
    PreviewHelper()
    CustomerService(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M)
            .padding(bottom = spacing_M)
    )
}
