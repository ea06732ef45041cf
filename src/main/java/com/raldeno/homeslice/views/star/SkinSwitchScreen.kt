/*
 * Builds a bottom-sheet skin picker with a title and close icon, a row of skin cards, a
 * default-skin row, a voice switch that shows only for non-default skins, and an apply button.
 * SkinSwitchScreen takes the cards, the observed skin and the starting daily-greeting flag from
 * SkinSwitchViewModel, and passes getters and callbacks down to Content. Tapping a skin calls
 * setSkinState right away, so the radio highlight follows observedSkin. The voice switch stays in
 * local state until the apply button calls onDismiss(false) and then hands the value to
 * onApplySkinChoice. The close icon only calls onDismiss(true).
 */
package com.raldeno.homeslice.views.star

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.ButtonSize
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.homeslice.R
import com.raldeno.homeslice.viewmodels.SkinSwitchViewModel
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.ui.Switch
import com.raldeno.pandakit.ui.compose.debounceClickable
import org.koin.androidx.compose.koinViewModel

/**
 * Draws one skin option as a bordered column, with the radio icon, title and subtitle centred on
 * top and the card image below; the selected flag sets both the radio drawable and the border
 * colour.
 */
@Composable
private fun ChoiceCard(
    modifier: Modifier = Modifier,
    selected: Boolean,
    card: CardUiState,
) {
    // Keyed on selected, so the pair is rebuilt only when the selection flips: true gives
    // ic_radio_control_selected with a fill1 border, and false gives the unselected drawable with
    // fill5.
    val (resId, color) = remember(selected) { selected.getSelectedRes() }

    Column(
        modifier = modifier
            .border(1.dp, color, RoundedCornerShape(6.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(spacing_S),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(resId),
                contentDescription = null,
                modifier = Modifier
                    .padding(bottom = spacing_XS_PLUS)
                    .size(icon_Size_XS)
            )
            Text(
                text = card.title,
                style = textStyle.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = card.subtitle,
                modifier = Modifier.padding(top = spacing_XXXS),
                color = text2,
                style = textStyle.caption,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // The image fills the card width, and an aspect ratio of 0.8 makes its height width
        // divided by 0.8, so a card 120dp wide gets a 150dp tall image.
        Image(
            painter = painterResource(card.imageRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.8f)
        )
    }
}

/**
 * Lays out the cards, the default row and the voice switch. Skin and voice state come in as
 * lambdas, so they are read inside this composable during its own composition.
 */
@Composable
private fun Content(
    list: List<CardUiState>,
    getSkin: () -> AppSkin,
    onSwitchSkin: (AppSkin) -> Unit,
    isVoiceOn: () -> Boolean,
    onVoiceChange: (Boolean) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing_XS),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing_XS),
            verticalAlignment = Alignment.Top
        ) {
            // Each card has weight 1f, so the row splits its width evenly among the list entries,
            // for example three cards each take a third. A tap reports card.choice, and a card
            // shows as selected when its choice equals the current skin.
            list.forEach { card ->
                ChoiceCard(
                    modifier = Modifier
                        .weight(1f)
                        .debounceClickable { onSwitchSkin(card.choice) },
                    selected = card.choice == getSkin(),
                    card = card
                )
            }
        }

        // The default option is not one of the cards. It is highlighted when the current skin is
        // AppSkin.DEFAULT, and the same flag hides the voice row below.
        val defaultSkinSelected = AppSkin.DEFAULT == getSkin()
        val (resId, color) = remember(defaultSkinSelected) {
            defaultSkinSelected.getSelectedRes()
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .border(1.dp, color, RoundedCornerShape(6.dp))
                .padding(horizontal = spacing_S_PLUS)
                .debounceClickable { onSwitchSkin(AppSkin.DEFAULT) },
            horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(resId),
                contentDescription = null,
                modifier = Modifier
                    .size(icon_Size_XS)
            )
            Text(
                text = stringResource(R.string.pandakit_star_bottom_sheet_skintitle_default),
                style = textStyle.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // The fixed 38dp height keeps this slot the same size whether or not the voice row is
        // visible, so the apply button below does not move while the row fades in or out.
        Column(
            modifier = Modifier
                .height(38.dp)
                .padding(top = spacing_XXXS),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Hiding the row when the default skin is chosen does not reset switchState, so its
            // last value is still passed to onApplySkinChoice when the button is pressed.
            AnimatedVisibility(
                visible = !defaultSkinSelected,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = stringResource(R.string.pandakit_star_bottom_sheet_voice),
                        modifier = Modifier.weight(1f),
                        style = textStyle.body,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // checked reads the screen's local switchState through isVoiceOn, so toggling
                    // it changes nothing in the view model until the apply button is pressed.
                    Switch(
                        checked = isVoiceOn(),
                        onCheckedChange = onVoiceChange
                    )
                }
            }
        }
    }
}

/**
 * Top-level sheet content. Skin changes go to the view model on each tap, while the voice choice
 * is held here and applied only from the button. The Boolean passed to onDismiss is true from the
 * close icon and false from the apply button.
 */
@Composable
internal fun SkinSwitchScreen(
    vm: SkinSwitchViewModel,
    onDismiss: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(fillBg, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .padding(top = spacing_S_PLUS)
            .padding(horizontal = spacing_S_PLUS),
        verticalArrangement = Arrangement.spacedBy(spacing_S),
        horizontalAlignment = Alignment.Start
    ) {
        Title(onClose = { onDismiss(true) })

        // Seeded once from dailyGreetingChecked on first composition. remember has no key, so
        // later changes to dailyGreetingChecked are not picked up while this screen stays
        // composed.
        val switchState = remember {
            mutableStateOf(vm.dailyGreetingChecked.value)
        }
        // The selected card is read from observedSkin on every composition, not held locally, so
        // the highlight follows whatever the view model reports after setSkinState.
        Content(
            list = vm.cardStates,
            getSkin = { vm.observedSkin.value },
            onSwitchSkin = vm::setSkinState,
            isVoiceOn = { switchState.value },
            onVoiceChange = {
                switchState.value = it
            }
        )

        // onClick calls onDismiss(false) first and then passes the current switch value to
        // onApplySkinChoice, in that order.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = spacing_S),
            size = ButtonSize.L,
            text = stringResource(R.string.pandakit_star_bottom_sheet_button),
            onClick = {
                onDismiss(false)
                vm.onApplySkinChoice(switchState.value)
            }
        )
    }
}

/**
 * The view model comes from Koin through koinViewModel, so this preview renders only where Koin
 * can supply a SkinSwitchViewModel.
 */
@Preview
@Composable
fun SkinSwitchScreenPreview() {
    PreviewHelper()
    SkinSwitchScreen(
        vm = koinViewModel(),
        onDismiss = {}
    )
}

/**
 * Header with a one-line bold title, a close icon at the trailing end that calls onClose, and a
 * one-line caption underneath.
 */
@Composable
private fun Title(onClose: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing_XXXS),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1f gives the title all the width the icon does not use, so the icon stays at
            // the end and a long title is cut off with an ellipsis.
            Text(
                text = stringResource(R.string.pandakit_star_bottom_sheet_title),
                modifier = Modifier.weight(1f),
                style = textStyle.M_Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // The click goes through debounceClickable rather than a plain click modifier, and it
            // triggers onClose, which SkinSwitchScreen maps to onDismiss(true).
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .size(icon_Size_XS)
                    .debounceClickable { onClose() },
                tint = fill1
            )
        }

        // The subtitle uses the secondary text colour text2 and the caption style, and is limited
        // to one line with an ellipsis, like the card subtitles.
        Text(
            text = stringResource(R.string.pandakit_star_bottom_sheet_subtitle),
            color = text2,
            style = textStyle.caption,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

// Radio icon and border color for a selected or unselected option.
private fun Boolean.getSelectedRes() =
    if (this) R.drawable.ic_radio_control_selected to fill1
    else R.drawable.ic_radio_control_unselected to fill5
