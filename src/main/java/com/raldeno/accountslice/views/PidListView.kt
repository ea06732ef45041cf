/*
 * Renders a scrollable list of Pid entries for choosing one, led by a header with a prompt and an
 * add card. PidListView builds a LazyColumn of the header, one PidItemView card per PidUiState,
 * and a trailing spacer. It also filters each card's callbacks by the entry's isValid and
 * isClearance flags. Each card measures itself and its parts after layout and lays two invisible
 * boxes over itself, splitting taps between action and select. RadioButton here only shows the
 * entry's state, because the cards pass selected = false and so it gets no click handler.
 */
package com.raldeno.accountslice.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.PidUiState
import com.raldeno.appkit.ui.compose.ButtonSize
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appservice.pid.Pid
import com.raldeno.appservice.pid.PidClearance
import com.raldeno.appservice.pid.VerifyLevel
import com.raldeno.pandakit.uimodel.PidDataModel

/**
 * Add card that reports a tap to onClick; the click handler comes before padding in the chain, so
 * the padded edge is tappable too.
 */
@Composable
private fun PidAddView(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = fillBg, shape = RoundedCornerShape(spacing_XXS))
            .clickNoIndication {
                onClick.invoke()
            }
            .padding(spacing_S_PLUS),
        verticalArrangement = Arrangement.spacedBy(spacing_XS),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing_XS),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_plus_small),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = fill1
            )
            Text(
                text = stringResource(id = R.string.account_pid_id_selection_button_add),
                style = textStyle.subtitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Text(
            text = stringResource(id = R.string.account_pid_list_add_new_tip),
            style = textStyle.caption,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * One entry card. Taps are split by position, not by which visible child was hit: the left strip
 * running down under the value text goes to onAction, and everything to its right goes to
 * onSelect.
 */
@Composable
private fun PidItemView(
    state: PidUiState,
    onSelect: () -> Unit,
    onAction: () -> Unit
) {
    // Whole card size in pixels. It starts at 0x0, so the overlay boxes are sized from zeros until
    // the first layout pass reports real sizes.
    var itemSize by remember { mutableStateOf(IntSize(0, 0)) }
    // Pixel width of the value text line; it sets how wide the left action strip is.
    var subtitleWidth by remember { mutableStateOf(0) }
    // Pixel height of the title, value and status block, subtracted from the card height so the
    // lower action box starts below that block.
    var infoHeight by remember { mutableStateOf(0) }
    // The outer click catches only touches that neither overlay covers. The overlays are later
    // children, so they sit on top and get touches first.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickNoIndication {
                onAction.invoke()
            }
            .onGloballyPositioned { itemSize = it.size }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = fillBg, shape = RoundedCornerShape(spacing_XXS))
                .padding(spacing_S_PLUS),
            horizontalArrangement = Arrangement.spacedBy(spacing_S),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the text column all the width left beside the radio button.
            Column(modifier = Modifier.weight(1f)) {
                Column(modifier = Modifier.onGloballyPositioned { infoHeight = it.size.height }) {
                    Text(
                        text = state.pidTitle,
                        color = state.textColor,
                        style = textStyle.subtitle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    HorizontalSpacer(spacing_XXXS)
                    Text(
                        text = state.pidValue,
                        modifier = Modifier.onGloballyPositioned { subtitleWidth = it.size.width },
                        color = state.textColor,
                        style = textStyle.body,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // statusLabel is destructured into a string resource and a colour; when it is
                    // null, both the third line and its spacer are left out.
                    state.statusLabel?.let { (textRes, tagColor) ->
                        HorizontalSpacer(spacing_XXXS)
                        Text(
                            text = stringResource(id = textRes),
                            color = tagColor,
                            style = textStyle.label,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                HorizontalSpacer(spacing_S)
                // An entry waiting for an image shows a button wired straight to onAction; any
                // other entry shows a details label with a chevron.
                if (state.isPendingImageUpload) {
                    SecondaryButton(
                        size = ButtonSize.S,
                        text = stringResource(id = R.string.account_pid_list_add_image),
                        onClick = onAction
                    )
                } else {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(spacing_XS),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = R.string.account_pid_list_details),
                            color = state.textColor,
                            style = textStyle.label,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Icon(
                            painter = painterResource(id = R.drawable.ic_chevron_right_small),
                            contentDescription = "",
                            modifier = Modifier.height(16.dp),
                            tint = state.textColor
                        )
                    }
                }
            }
            // With selected = false, RadioButton adds no click handling and only draws the
            // drawable for state.radioButtonState.
            RadioButton(
                modifier = Modifier.size(icon_Size_XS),
                state = state.radioButtonState,
                selected = false
            )
        }
        // Invisible touch areas over the card: the lower left part runs the action, the right part selects the item.
        val actionAreaWidth = px2dp(subtitleWidth).dp + spacing_S_PLUS
        // Card height in dp. For example, a 120 dp card with a 60 dp info block gives the action
        // box a height of 60 dp minus spacing_S_PLUS.
        val itemHeight = px2dp(itemSize.height).dp
        // Lower-left box anchored at the bottom. Its height leaves out the info block and the top
        // padding, so it begins just under the info block.
        Box(
            modifier = Modifier
                .size(actionAreaWidth, itemHeight - px2dp(infoHeight).dp - spacing_S_PLUS)
                .align(Alignment.BottomStart)
                .clickNoIndication {
                    onAction.invoke()
                }
        )
        // Right box that takes the full card height and the card width minus the action width,
        // anchored at the end. Together with the left box it spans the width. The upper left
        // corner above the action box stays uncovered, so taps there reach the outer onAction
        // click.
        Box(
            modifier = Modifier
                .size(px2dp(itemSize.width).dp - actionAreaWidth, itemHeight)
                .align(Alignment.CenterEnd)
                .clickNoIndication {
                    onSelect.invoke()
                }
        )
    }
}

/**
 * Draws a radio image from a local copy of state. When selected is true, a tap flips between the
 * two enabled states and leaves any other state unchanged.
 */
@Composable
private fun RadioButton(
    modifier: Modifier = Modifier,
    state: RadioButtonState = RadioButtonState.ENABLED_UNCHECKED,
    selected: Boolean = true,
    onStateChange: (RadioButtonState) -> Unit = {}
) {
    // Seeded from state, and seeded again whenever a different value is passed in for state.
    var radioState: RadioButtonState by remember(state) { mutableStateOf(state) }
    // Only when selected is true does the passed modifier gain a click handler; otherwise it is
    // used as it is.
    val clickModifier = if (selected) {
        modifier.clickNoIndication {
            when (radioState) {
                RadioButtonState.ENABLED_UNCHECKED -> radioState =
                    RadioButtonState.ENABLED_CHECKED

                RadioButtonState.ENABLED_CHECKED -> radioState =
                    RadioButtonState.ENABLED_UNCHECKED

                else -> Unit
            }
            // Runs after every tap, even when radioState was in a state that does not toggle and
            // so did not change.
            onStateChange(radioState)
        }
    } else modifier
    Box(modifier = clickModifier) {
        // The image comes from radioState.drawableRes, and the 1:1 aspect ratio keeps it square
        // inside whatever size the modifier gives.
        Image(
            painter = painterResource(id = radioState.drawableRes),
            contentDescription = "",
            modifier = Modifier.aspectRatio(1.0f)
        )
    }
}

/**
 * Header block: a spacer, the full-width prompt text, a second spacer, then the add card, whose
 * tap is passed on to onAddClick.
 */
@Composable
private fun PidListHeaderView(onAddClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalSpacer(spacing_S_PLUS)
        Text(
            text = stringResource(id = R.string.account_pid_id_selection_top_text),
            modifier = Modifier.fillMaxWidth(),
            style = textStyle.body
        )
        HorizontalSpacer(spacing_S_PLUS)
        PidAddView {
            onAddClick.invoke()
        }
    }
}

/**
 * Public entry point. uiStates.value is read inside the lazy content, so a new list in the State
 * rebuilds the items.
 */
@Composable
fun PidListView(
    uiStates: State<List<PidUiState>>,
    onAddClick: () -> Unit = {},
    onSelect: (PidUiState) -> Unit = {},
    onAction: (PidUiState) -> Unit = {}
) {
    // Horizontal padding only. spacedBy puts spacing_S between the header, each card and the
    // trailing spacer.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(fill6)
            .padding(spacing_S_PLUS, 0.dp),
        verticalArrangement = Arrangement.spacedBy(space = spacing_S)
    ) {
        item {
            PidListHeaderView(onAddClick = onAddClick)
        }
        // One card per entry, in list order. Select taps are passed on only for entries whose
        // isValid is true, so taps on invalid entries do nothing.
        items(uiStates.value) { pidUiState ->
            PidItemView(pidUiState, onSelect = {
                if (pidUiState.isValid) {
                    onSelect(pidUiState)
                }
            }, onAction = {
                if (pidUiState.isClearance) {
                    // For a clearance entry, an action tap behaves like a select and still needs
                    // isValid; any other entry reports the tap to onAction.
                    if (pidUiState.isValid) {
                        onSelect(pidUiState)
                    }
                } else {
                    onAction(pidUiState)
                }
            })
        }
        // Trailing item that adds spacing_XS below the last card, on top of the spacedBy gap
        // before it.
        item {
            HorizontalSpacer(spacing_XS)
        }
    }
}

/**
 * Preview that runs PreviewHelper and shows the list on the fill6 background, fed by a remembered
 * State holding the mock entries.
 */
@Preview
@Composable
fun PidListViewPreview() {
    PreviewHelper()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(fill6)
    ) {
        PidListView(remember {
            mutableStateOf(mockPidList())
        })
    }
}

/**
 * Four sample entries that cover the card variants: a valid selected entry, one with clearance
 * IN_PROGRESS, another valid selected entry, and one with VerifyLevel.INVALID.
 */
private fun mockPidList() = listOf(
    PidUiState(
        PidDataModel(
            Pid(
                "1",
                "88jwjwjjg",
                null,
                "kkk0030303",
                "46466262626***4444",
                "王小明",
                VerifyLevel.VALID,
                false
            )
        ),
        isSelected = true
    ),
    PidUiState(
        PidDataModel(
            Pid(
                "2",
                "",
                null,
                "",
                "46466262626***4444",
                "Alex Chen",
                VerifyLevel.VALID,
                false
            ),
            PidClearance.Status.IN_PROGRESS
        ),
        isSelected = false
    ),
    PidUiState(
        PidDataModel(
            Pid(
                "3",
                "",
                null,
                "",
                "46466262626***4444",
                "Alex Chen",
                VerifyLevel.VALID,
                false
            )
        ),
        isSelected = true
    ),
    PidUiState(
        PidDataModel(
            Pid(
                "4",
                "",
                null,
                "",
                "46466262626***4444",
                "王小明",
                VerifyLevel.INVALID,
                false
            )
        ),
        isSelected = false
    )
)
