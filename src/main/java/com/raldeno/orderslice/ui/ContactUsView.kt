/*
 * Renders a contact section made of a title, a divider, then one row holding two tappable entries
 * of equal width, each an icon over a caption. The feedback entry resolves a page name from a
 * string resource and navigates there through the shared Navigator. The live-chat entry only calls
 * the showLiveChat lambda the caller passes in, so the caller decides what opening live chat does.
 * Both entries come from the private DrawableText helper, which can only be called inside a Row
 * because it uses RowScope.weight.
 */
package com.raldeno.orderslice.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.pandakit.automation.ContentDescriptionAble
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.navigations.getPageName

/**
 * Takes no state of its own, so recomposing it only re-reads the string and drawable resources.
 */
@Composable
fun ContactUsView(showLiveChat: () -> Unit) {
    // The two padding calls stack: spacing_S_PLUS on the left and right, spacing_S_PLUS on top,
    // and 34.dp at the bottom.
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = spacing_S_PLUS, vertical = 0.dp)
            .padding(start = 0.dp, top = spacing_S_PLUS, end = 0.dp, bottom = 34.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title carries TV_CONTACT_US's value through setContentDesc, and its 15.dp bottom
        // padding separates it from the divider.
        Text(
            text = stringResource(R.string.pandakit_contactUs),
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 15.dp)
                .setContentDesc(OrderContentDescription.TV_CONTACT_US.value),
            style = textStyle.title,
        )
        HorizontalDivider()
        // This padding is vertical only, because the Column above already applies the horizontal
        // inset.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = spacing_S_PLUS),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            DrawableText(
                drawableRes = R.drawable.ic_write,
                stringRes = R.string.pandakit_contactus_feedback,
                able = OrderContentDescription.TV_FEEDBACK,
            ) {
                // Navigator.current is read when the entry is tapped, not when the view is
                // composed.
                Navigator.current.navigate(getPageName(R.string.page_feedback_collection_entrance))
            }
            DrawableText(
                drawableRes = R.drawable.ic_livechat,
                stringRes = R.string.pandakit_contact_us_live_chat_title,
                able = PandaKitContentDescription.TV_LIVECHAT,
            ) {
                showLiveChat()
            }
        }
    }
}

/**
 * The whole Column is the click target, so a tap on the icon or on the caption fires onClick.
 * Because able defaults to null, setContentDesc receives null when no ContentDescriptionAble is
 * given.
 */
@Composable
private fun RowScope.DrawableText(
    @DrawableRes drawableRes: Int,
    @StringRes stringRes: Int,
    able: ContentDescriptionAble? = null,
    onClick: () -> Unit,
) {
    // With weight(1f) on each of the two calls, the Row splits its width evenly, so each entry
    // takes half.
    Column(
        modifier = Modifier.weight(1f)
            .setContentDesc(able?.value)
            .clickNoIndication { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon's contentDescription is null, and the caption below is the entry's only text.
        Icon(
            painter = painterResource(drawableRes),
            contentDescription = null,
            modifier = Modifier.size(icon_Size_S),
            tint = fill1,
        )
        Text(
            text = stringResource(stringRes),
            modifier = Modifier.padding(start = 0.dp, top = spacing_XXS, end = 0.dp, bottom = 0.dp),
            style = textStyle.caption,
        )
    }
}
