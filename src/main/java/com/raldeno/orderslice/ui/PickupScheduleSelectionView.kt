/*
 * Renders a screen for choosing a pickup date and time slot for a return, then passes the chosen
 * OrderReturn.PickupSchedule to onSelect. PickupScheduleSelectionView reads a nullable State of
 * the ui state and keeps the current date and schedule choices in local remembered state. It feeds
 * those choices to a horizontal row of ScheduleDateView cells and a two-column grid of
 * ScheduleTimeView cells. Picking a date clears the chosen schedule, so the confirm button stays
 * disabled until a slot is tapped. When the ui state's noneSelected flag is set, FallbackView adds
 * a refresh action and a customer service entry.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.PickupScheduleSelectionUiState
import com.raldeno.orderslice.models.ScheduleDateUiState
import com.raldeno.orderslice.models.ScheduleTimeSlotUiState
import com.raldeno.pandakit.livechat.shouldShowLiveChatEntrance
import com.raldeno.pandakit.ui.compose.CommonCustomerServiceView
import org.joda.time.DateTime

/**
 * While selectionUiState holds null, only the two headings and the spacer are drawn; every
 * selection control lives inside the non-null branch below.
 */
@Composable
fun PickupScheduleSelectionView(
    modifier: Modifier = Modifier,
    selectionUiState: State<PickupScheduleSelectionUiState?>,
    onSelect: (OrderReturn.PickupSchedule) -> Unit,
    onRefresh: () -> Unit,
    onContactLiveCS: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = spacing_M, vertical = spacing_S),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.order_return_process_summary_item_pickup_time_section_description_empty),
            style = textStyle.title,
        )
        Text(
            text = stringResource(R.string.order_return_process_pickup_time_page_section_description),
            style = textStyle.body,
        )

        HorizontalSpacer(28.dp)

        // Inside apply, unqualified names such as dateUiStates, selectedDateIndex,
        // selectedTimeSlotIndex and noneSelected resolve to the ui state object.
        selectionUiState.value?.apply {
            // Both remembers are keyed on the ui state instance, so a new state object from the
            // caller resets both local choices to its initial values. Recompositions with the same
            // object keep whatever the user tapped.
            var selectedSchedule by remember(this) { mutableStateOf(this@apply.initSelectedSchedule) }
            var selectedDateUiState by remember(this) { mutableStateOf(this@apply.selectedDateUiState) }

            // Weight gives this column the height left between the headings and the button, which
            // keeps the button at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When there are no dates, the date row and its spacer are left out entirely.
                if (dateUiStates.isNotEmpty()) {
                    // This matches the 96.dp width that ScheduleDateView gives each date box.
                    val itemWidth = 96
                    val listState = rememberLazyListState()

                    val dateList = dateUiStates
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(58.dp),
                        state = listState,
                        horizontalArrangement = Arrangement.spacedBy(spacing_S),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Here selected carries whether the date has slots, and enabled carries
                        // whether it is the current choice. ScheduleDateView calls onClick only
                        // for a date that has slots and is not already chosen, so tapping the
                        // current date or an empty one does nothing.
                        items(dateList) { state ->
                            ScheduleDateView(
                                selected = state.hasAvailableSlots,
                                enabled = state == selectedDateUiState,
                                state = state,
                                onClick = {
                                    selectedDateUiState = state
                                    selectedSchedule = null
                                }
                            )
                        }
                    }
                    // Keyed on Unit, this runs once when the row enters composition and does not
                    // follow later date taps. For a selectedDateIndex of 5 it jumps to item 5 with
                    // an offset of minus one item width in pixels, so the chosen date does not sit
                    // flush at the start. A null index leaves the row where it is.
                    LaunchedEffect(Unit) {
                        selectedDateIndex?.let { listState.scrollToItem(it, -itemWidth.dp2px.toInt()) }
                    }

                    HorizontalSpacer(spacing_M)
                }

                // The grid, its spacer and the tips text appear only when the current date exists
                // and has slots; a null date counts as false.
                if (selectedDateUiState?.hasAvailableSlots ?: false) {
                    val listState = rememberLazyGridState()

                    // A weight with fill set to false lets the grid shrink to its content but
                    // never grow past the height the column has left.
                    LazyVerticalGrid(
                        modifier = Modifier.weight(1f, false),
                        state = listState,
                        columns = GridCells.Fixed(2),
                        horizontalArrangement = Arrangement.spacedBy(spacing_S),
                        verticalArrangement = Arrangement.spacedBy(spacing_S),
                    ) {
                        // A slot is highlighted by comparing its pickupSchedule with the local
                        // choice, so PickupSchedule equality decides which cell shows as selected.
                        items(selectedDateUiState?.availableTimeSlots ?: emptyList()) { state ->
                            ScheduleTimeView(
                                selected = selectedSchedule == state.pickupSchedule,
                                state = state,
                                onClick = { selectedSchedule = state.pickupSchedule },
                            )
                        }
                    }
                    // Keyed on Unit, this runs each time the grid block enters composition. It
                    // animates a scroll to the ui state's selectedTimeSlotIndex, not to the slot
                    // tapped locally, and a null index skips the scroll.
                    LaunchedEffect(Unit) {
                        selectedTimeSlotIndex?.apply {
                            listState.animateScrollToItem(this)
                        }
                    }

                    HorizontalSpacer(spacing_M)

                    Text(
                        text = stringResource(R.string.order_return_process_pickup_time_page_section_tips),
                        style = textStyle.body,
                    )
                }
                // This check does not depend on the date row or the grid, so the fallback can
                // appear alongside them whenever the flag is set.
                if (noneSelected) {
                    FallbackView(
                        onClick = onRefresh,
                        onContactLiveCS = onContactLiveCS,
                    )
                }
            }

            HorizontalSpacer(spacing_M)

            // Both choices must be non-null. A date tap sets selectedSchedule to null, so picking
            // a new date without a slot leaves the button disabled.
            val enabled = selectedSchedule != null && selectedDateUiState != null
            // The schedule goes to onSelect only when it is non-null, which the enabled check
            // already requires.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth(),
                enabled = enabled,
                text = stringResource(R.string.order_return_process_pickup_time_page_section_cta_button),
                onClick = { selectedSchedule?.apply(onSelect) },
            )
        }
    }
}

/**
 * The preview uses three dates (now, tomorrow and two hours ahead), each with an empty slot list,
 * so the date row renders but the slot grid and tips stay hidden.
 */
@Preview
@Composable
private fun PickupScheduleSelectionViewPreview() {
    PreviewHelper()
    val modifier = Modifier.background(color = fillBg)
    val state = remember {
        mutableStateOf<PickupScheduleSelectionUiState>(
            value = PickupScheduleSelectionUiState(
                null,
                dateUiStates = listOf(
                    ScheduleDateUiState(
                        date = DateTime.now(),
                        availableTimeSlots = emptyList(),
                    ),
                    ScheduleDateUiState(
                        date = DateTime.now().plusDays(1),
                        availableTimeSlots = emptyList(),
                    ),
                    ScheduleDateUiState(
                        date = DateTime.now().plusHours(2),
                        availableTimeSlots = emptyList(),
                    )
                )
            )
        )
    }
    PickupScheduleSelectionView(
        modifier = modifier,
        selectionUiState = state,
        onSelect = {},
        onRefresh = {},
        onContactLiveCS = {},
    )
}

/**
 * Draws a tappable red notice with a refresh icon that calls onClick, followed by a customer
 * service entry that leads to onContactLiveCS.
 */
@Composable
private fun FallbackView(
    onClick: () -> Unit,
    onContactLiveCS: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Switches to top alignment once the notice wraps onto more than one line
        var alignment by remember { mutableStateOf(Alignment.CenterVertically) }
        Row(
            modifier = Modifier.clickNoIndication(onClick = onClick),
            horizontalArrangement = Arrangement.spacedBy(space = spacing_XXS),
            verticalAlignment = alignment,
        ) {
            // A weight with fill set to false lets the text take only the width it needs, keeping
            // the icon right beside it. When space runs short the text shrinks and ellipsizes
            // after three lines.
            Text(
                text = stringResource(R.string.order_return_process_pickup_time_page_fail_notice),
                modifier = Modifier.weight(weight = 1f, fill = false),
                color = textRed,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                onTextLayout = { result: TextLayoutResult ->
                    if (result.lineCount > 1) {
                        // The alignment is only ever set to Top here and never reset, so once a
                        // layout reports more than one line the row stays top-aligned while this
                        // composable remains composed.
                        alignment = Alignment.Top
                    }
                },
                style = textStyle.caption,
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_refresh),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        top = if (alignment == Alignment.Top) {
                            // With top alignment the icon gets a small top padding so it lines up
                            // with the first text line; a centered row needs none.
                            spacing_XXXS
                        } else {
                            0.dp
                        }
                    )
                    .size(14.dp),
                tint = fillRed,
            )
        }

        HorizontalSpacer(spacing_S_PLUS)

        // This flag picks between the local live chat row and the shared
        // CommonCustomerServiceView; both receive onContactLiveCS.
        if (shouldShowLiveChatEntrance) {
            LiveServiceView(
                onClick = onContactLiveCS
            )
        } else {
            CommonCustomerServiceView(
                showLiveChat = onContactLiveCS
            )
        }
    }
}

/**
 * Draws a full-width row with a chat icon, a one-line title over a caption, and a trailing
 * chevron; tapping the row calls onClick.
 */
@Composable
private fun LiveServiceView(
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(fill6)
            .padding(spacing_S_PLUS)
            .clickNoIndication(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(space = spacing_S),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The inner row takes all the width the chevron leaves, so long text ellipsizes instead of
        // pushing the chevron out.
        Row(
            modifier = Modifier.weight(weight = 1f),
            horizontalArrangement = Arrangement.spacedBy(space = spacing_XS_PLUS),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_bubble_dots),
                contentDescription = "",
                modifier = Modifier.size(icon_Size_XS),
                tint = fill1
            )
            Column(
                modifier = Modifier.weight(weight = 1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.order_return_process_pickup_time_page_fail_to_livechat),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.subtitle,
                )
                Text(
                    text = stringResource(R.string.order_return_process_pickup_time_page_fail_livechat_work_hour),
                    style = textStyle.caption,
                )
            }
        }
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_small),
            contentDescription = "",
            tint = fill1,
        )
    }
}

/**
 * Draws a fixed 96 by 58 dp date cell. The selected flag sets the border and text colors. The cell
 * gets the fill5 background only when selected and enabled are both true, and a tap reaches
 * onClick only when selected is true and enabled is false.
 */
@Composable
internal fun ScheduleDateView(
    selected: Boolean,
    enabled: Boolean,
    state: ScheduleDateUiState,
    onClick: () -> Unit,
) {
    val background = if (selected && enabled) fill5 else fillBg
    val (border, color) = if (selected) {
        fill5 to text1
    } else {
        fill6 to text4
    }
    // For example, selected true with enabled false gives a fillBg background, a fill5 border and
    // text1 text, and it is the only combination whose tap calls onClick.
    Box(
        modifier = Modifier
            .size(96.dp, 58.dp)
            .background(background)
            .border(1.dp, border)
            .clickNoIndication { if (selected && !enabled) onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = state.displayText,
            color = color,
            textAlign = TextAlign.Center,
            style = textStyle.body,
        )
    }
}

/**
 * Draws a 58 dp tall slot cell with a fill5 border in every state. When selected, the background
 * switches to fill5, and taps call onClick only while the cell is not selected, so tapping the
 * chosen slot again does nothing.
 */
@Composable
internal fun ScheduleTimeView(
    selected: Boolean,
    state: ScheduleTimeSlotUiState,
    onClick: () -> Unit,
) {
    val background = if (selected) fill5 else fillBg
    Box(
        modifier = Modifier
            .height(58.dp)
            .background(background)
            .border(1.dp, fill5)
            .clickNoIndication { if (!selected) onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = state.timeRange,
            textAlign = TextAlign.Center,
            style = textStyle.body,
        )
    }
}
