/*
 * Renders a titled, horizontally scrolling strip of fixed-size shipping note cards.
 * ShippingNoteView draws a header row through TitleView, then a LazyRow that builds one
 * ShippingNoteItemView per note, using a list state the caller owns so the scroll position lasts
 * as long as the caller keeps that state. Each card records whether its description ran out of
 * room, and only then shows a detail label and passes taps to BagItemActions.onShippingNoteClick.
 * The header's contact label opens live chat or a dial selection, depending on
 * shouldShowLiveChatEntrance.
 */
package com.raldeno.bagslice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.R
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.models.ShippingNoteItem
import com.raldeno.pandakit.fragments.DialFragment
import com.raldeno.pandakit.livechat.shouldShowLiveChatEntrance
import com.raldeno.pandakit.ui.compose.NoteItemContainerView

@Composable
private fun ShippingNoteItemView(
    shippingNote: ShippingNoteItem.ShippingNote,
    actions: BagItemActions,
) {
    // Set once the description overflows; enables the detail CTA and the click action
    val showIsOverFlow = remember { mutableStateOf(false) }

    // The fixed 144 by 212 dp card size means whether the description overflows depends only on
    // its length. The weighted description takes the height left over after the title and the
    // spacing_M box, and is ellipsized past that.
    NoteItemContainerView(
        modifier = Modifier
            .width(144.dp)
            .height(212.dp),
        icon = shippingNote.icon,
        title = shippingNote.title,
        content = {
            Text(
                text = shippingNote.desc,
                modifier = Modifier
                    .padding(top = spacing_S)
                    .weight(1f)
                    .setContentDesc(BagContentDescription.TV_CONTENT.value),
                overflow = TextOverflow.Ellipsis,
                onTextLayout = {
                    if (it.hasVisualOverflow) {
                        // The flag is only ever set to true and is never cleared in this code.
                        // Once a card's text has overflowed, its label and click stay enabled.
                        showIsOverFlow.value = true
                    }
                },
                style = textStyle.content,
            )
            Box(
                modifier = Modifier
                    .height(spacing_M)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The box keeps its spacing_M height even when the label is hidden. This way cards
                // with and without overflow lay out their text in the same space.
                if (showIsOverFlow.value) {
                    Text(
                        text = localizedString(R.string.pandakit_coupon_center_coupon_detail),
                        modifier = Modifier.setContentDesc(BagContentDescription.TV_CTA.value),
                        style = textStyle.button,
                    )
                }
            }
        },
        onClick = {
            if (showIsOverFlow.value) {
                // Taps on cards whose text fits do nothing, because the whole description is
                // already visible.
                actions.onShippingNoteClick(shippingNote)
            }
        }
    )
}

@Composable
fun ShippingNoteView(
    shippingNotes: List<ShippingNoteItem.ShippingNote>,
    bagItemActions: BagItemActions,
    shippingNoteListState: LazyListState,
) {
    // Padding comes after background, so the fill6 color also covers the padded area. The bottom
    // gets spacing_S_PLUS plus spacing_XXS.
    Column(
        modifier = Modifier
            .background(fill6)
            .fillMaxWidth()
            .padding(vertical = spacing_S_PLUS)
            .padding(bottom = spacing_XXS),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleView(bagItemActions)
        val horizontalPadding = spacing_S_PLUS
        // The inset is applied as contentPadding rather than as a modifier. Cards can then scroll
        // to the edges, while the first and last cards still line up with the title's
        // spacing_S_PLUS inset.
        LazyRow(
            state = shippingNoteListState,
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(spacing_S)
        ) {
            // No key is given, so each card's remembered overflow flag belongs to its position in
            // the list, not to a particular note.
            items(shippingNotes) { item ->
                ShippingNoteItemView(item, bagItemActions)
            }
        }
    }
}

@Composable
private fun TitleView(actions: BagItemActions) {
    Row(
        modifier = Modifier
            .padding(bottom = spacing_S_PLUS)
            .padding(horizontal = spacing_S_PLUS),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted title takes all the width the contact label leaves. This pushes the label
        // to the end, and the end padding keeps a gap between the two when the title is long.
        Text(
            text = stringResource(R.string.bag_bag_usp_title),
            modifier = Modifier
                .padding(end = spacing_S)
                .weight(1f)
                .setContentDesc(BagContentDescription.TV_USP_TITLE.value),
            style = textStyle.title,
        )
        Text(
            text = stringResource(R.string.pandakit_contactUs),
            modifier = Modifier
                .setContentDesc(BagContentDescription.TV_CONTACT_US.value)
                .clickNoIndication{
                    // When live chat is available, the tap starts the live chat. Otherwise it
                    // shows the dial selection.
                    if (shouldShowLiveChatEntrance) {
                        actions.onLiveChatClick()
                    } else {
                        DialFragment().showSelection()
                    }
                },
            style = textStyle.caption
        )
    }
}
