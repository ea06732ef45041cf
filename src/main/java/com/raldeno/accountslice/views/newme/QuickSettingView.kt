/*
 * Builds the Compose pieces of a quick settings section: a spacer-like divider, a one-line footer
 * caption and one clickable row per setting. QuickSettingContentView reads a QuickSettingContent
 * item and passes its title, indicator text and a flag bitmap built from its leadingIcon to a
 * SimpleCell. It picks the row's click handler from the item's type, so each row calls one method
 * on the shared AccountContentItemActions.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.QuickSettingContent
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.views.SimpleCell
import com.raldeno.appkit.ui.views.SimpleCellIconItem
import com.raldeno.appkit.ui.views.SimpleCellTextItem
import com.raldeno.pandakit.utils.CountryFlagUtil

@Composable
fun HorizontalMarginView(
    thickness: Dp
) {
    // The divider is painted in the same fill colour as the surrounding views, so it shows as a
    // gap of the given thickness rather than a visible line.
    HorizontalDivider(
        color = fillBg,
        thickness = thickness
    )
}

@Composable
fun QuickSettingBottomView(title: String) {
    // A long title stays on one line and is cut with an ellipsis at the end, and the automation
    // tag is the same whatever the title says.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .background(fillBg)
            .padding(start = spacing_S_PLUS, top = spacing_XS_PLUS, end = spacing_S_PLUS, bottom = spacing_S_PLUS)
            .setContentDesc(AccountContentDescription.TV_REGION_SUBTITLE.value),
        text = title,
        color = text2,
        textAlign = TextAlign.End,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = textStyle.subtitle,
    )
}

@Composable
fun QuickSettingContentView(
    item: QuickSettingContent,
    actions: AccountContentItemActions
) {

    // The same dimension is used for width and height, so the flag bitmap is square.
    val iconSize = R.dimen.icon_size_xs
    // Country flag for the item, scaled to the extra-small icon size
    val icon = item.leadingIcon?.let {
        // If leadingIcon is null or no drawable is found, icon stays null and the cell gets a null
        // bitmap.
        CountryFlagUtil.getFlagDrawable(it)
            ?.toBitmap(dimen(iconSize), dimen(iconSize))
            ?.asImageBitmap()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(fillBg)
            .padding(
                start = spacing_S_PLUS,
                end = spacing_S_PLUS,
                top = 0.dp,
                bottom = 0.dp
            )
    ) {
        // buildContentDescription is called once for each of the three fields.
        SimpleCell(
            titleItem = SimpleCellTextItem(value = item.title, contentDescription = item.buildContentDescription().title.value),
            detailItem = SimpleCellTextItem(value = item.indicatorText, style = textStyle.selectedIndicatorStyle(), contentDescription = item.buildContentDescription().content.value),
            trailingIcon = SimpleCellIconItem(bitmap = icon, contentDescription = item.buildContentDescription().icon),
            endIconRes = R.drawable.ic_chevron_right_small,
            onClick = when (item.type) {
                // This when is used as an expression, so it must cover every Type and any new Type
                // needs a branch here.
                QuickSettingContent.Type.LIVE_CHAT -> actions::onClickLiveChat
                QuickSettingContent.Type.LANGUAGE -> actions::onClickChooseLanguage
                QuickSettingContent.Type.LOCATION -> actions::onClickChooseCountry
            },
        )
    }
}
