/*
 * Draws a rounded search bar as a Compose row with a start icon, a text area that fills the
 * remaining width, and an optional trailing icon. SearchBar holds the shown text as state, seeded
 * from the first of uiState.labels. It passes a getter and setter for that text to SearchBarText,
 * so edits typed there also decide whether the trailing icon shows. When uiState.editEnabled is
 * true the text area is a single-line field with a hint and a clear icon; otherwise it shows the
 * label at currentIndex and animates each change of that label when there is more than one. Taps
 * and edits are reported through the caller's callbacks.
 */
package com.raldeno.appkit.ui.compose.view

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.with
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.R
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication

/**
 * Apart from the remembered text, styling, icons and mode all come from uiState, and every
 * callback defaults to doing nothing, so a caller passes only the ones it needs.
 */
@Composable
fun SearchBar(
    modifier: Modifier,
    uiState: SearchBarUiState,
    onSuggestionClick: (String) -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
    onClearClick: () -> Unit = {},
    onQueryChange: (String) -> Unit = {}
) {
    // Background and border use the same rounded shape of uiState.radius, so the one-dp outline
    // follows the filled corners; padding comes after height, so it insets the content within the
    // fixed height.
    Row(
        modifier = modifier
            .background(uiState.bgColor, RoundedCornerShape(uiState.radius))
            .border(1.dp, uiState.outlineColor, RoundedCornerShape(uiState.radius))
            .height(uiState.height)
            .padding(start = uiState.startPadding, end = uiState.endPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The empty content description marks the start icon as decoration only.
        Icon(
            painter = painterResource(uiState.startIcon),
            contentDescription = "",
            modifier = Modifier.size(icon_Size_XS),
            tint = uiState.iconTint
        )
        // Keyed on labels, so a new labels list that is not equal to the old one resets the text
        // to its first entry, and an empty list gives an empty string.
        val currentText = remember(uiState.labels) {
            mutableStateOf(uiState.labels.firstOrNull().orEmpty())
        }
        // derivedStateOf makes readers recompose only when emptiness flips, not on each typed
        // character.
        val isEmptyText by remember(uiState.labels) {
            derivedStateOf { currentText.value.isEmpty() }
        }
        VerticalSpacer(uiState.contentStartPadding)
        // weight(1f) gives the text area all the width left after the icons and spacers; the
        // getter and setter let it read and write the text held here.
        SearchBarText(
            modifier = Modifier.weight(1f),
            state = uiState,
            currentText = { currentText.value },
            onLabelChange = { currentText.value = it },
            onSuggestionClick = onSuggestionClick,
            onClearClick = onClearClick,
            onQueryChange = onQueryChange
        )
        // In edit mode the trailing icon shows only while the field is empty, so it gives way to
        // the clear icon drawn inside SearchBarText once text is typed; outside edit mode it shows
        // whenever trailingIcon is set.
        if (uiState.trailingIcon != null && (!uiState.editEnabled || isEmptyText)) {
            VerticalSpacer(uiState.contentEndPadding)
            // A null alpha fails the zero check and shows the icon fully. Only an alpha of exactly
            // zero hides the icon, and changes either way fade over trailingIconAnimationDuration.
            val alpha = animateFloatAsState(
                targetValue = if (uiState.trailingIconAlpha != 0f) 1f else 0f,
                animationSpec = tween(uiState.trailingIconAnimationDuration),
                label = "SearchBarTrailingIconAlphaAnimation"
            ).value
            // The tint falls back to iconTint when trailingIconTint is null.
            Icon(
                painter = painterResource(uiState.trailingIcon),
                contentDescription = "",
                modifier = Modifier
                    .size(icon_Size_XS)
                    .alpha(alpha)
                    .clickNoIndication(
                        onClick = { onTrailingIconClick.invoke() }
                    ),
                tint = uiState.trailingIconTint ?: uiState.iconTint
            )
        }
    }
}

/**
 * Switches between an editable field and read-only labels on state.editEnabled. In edit mode it
 * keeps its own TextFieldValue for cursor and selection, and mirrors each text change to the
 * parent through onLabelChange before reporting it with onQueryChange.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
private fun SearchBarText(
    modifier: Modifier,
    state: SearchBarUiState,
    currentText: () -> String,
    onLabelChange: (String) -> Unit,
    onSuggestionClick: (String) -> Unit,
    onClearClick: () -> Unit,
    onQueryChange: (String) -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if (state.editEnabled) {
            // Remembered without a key, so it is seeded from the shared text only when this branch
            // enters composition; the selection at text.length puts the cursor after any seeded
            // text.
            val textFieldValue = remember {
                val text = currentText()
                mutableStateOf(TextFieldValue(text = text, selection = TextRange(text.length)))
            }
            // onValueChange updates the local value first so the field keeps its cursor, then the
            // shared text, then the caller. Tapping the field reports the current text through
            // onSuggestionClick. Text color is merged over state.style, so it wins over any color
            // the style sets.
            BasicTextField(
                value = textFieldValue.value,
                onValueChange = {
                    textFieldValue.value = it
                    onLabelChange(it.text)
                    onQueryChange(it.text)
                },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(state.focusRequester)
                    .clickNoIndication(onClick = { onSuggestionClick(currentText()) })
                    .setContentDesc(ContentDescription.ET_SEARCH_CONTROL.lowerName),
                textStyle = state.style.merge(TextStyle(color = state.textColor)),
                keyboardOptions = state.keyboardOptions,
                keyboardActions = state.keyboardActions,
                singleLine = true,
                decorationBox = { innerTextField ->
                    if (currentText().isEmpty() && !state.hint.isNullOrEmpty()) {
                        // The hint is drawn only while the text is empty and a non-empty hint
                        // exists, so the !! cannot meet null; innerTextField is still called after
                        // it, so the editable field is drawn whether or not the hint shows.
                        Text(
                            text = state.hint!!,
                            color = state.textColorHint,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = state.style
                        )
                    }
                    innerTextField()
                }
            )
            // currentText() is read during composition, so this check is redone when the shared
            // text changes. Clearing resets both the local field value and the shared text before
            // onClearClick, which lets SearchBar show a set trailing icon again.
            if (currentText().isNotEmpty() && state.clearIcon != null) {
                VerticalSpacer(state.contentEndPadding)
                Icon(
                    painter = painterResource(state.clearIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(icon_Size_XS)
                        .clickNoIndication(
                            onClick = {
                                textFieldValue.value = TextFieldValue("")
                                onLabelChange("")
                                onClearClick.invoke()
                            }
                        ),
                    tint = state.iconTint
                )
            }
        } else {
            // Read-only mode picks the label at currentIndex, treating null as 0. For example,
            // with labels ["a","b"] an index of 1 gives "b", while 5 or -1 fall back to "a"; an
            // empty list gives null.
            val labels = state.labels
            val index = state.currentIndex ?: 0
            val currentText = if (index in 0..labels.lastIndex) {
                labels[index]
            } else {
                labels.firstOrNull()
            }
            // Only lists of two or more labels animate; a single label, or an empty list shown as
            // an empty string, is drawn directly.
            if (labels.size > 1) {
                // A change of currentText, such as a new currentIndex, plays the transition: the
                // new label slides up from one full height below while the old one slides up and
                // out. With a contentAnimation of 400, the slides take 400 ms and both fades take
                // 200 ms after a 100 ms delay; integer division drops any remainder. The
                // container's click reports the targeted label, or an empty string for null.
                AnimatedContent(
                    targetState = currentText,
                    modifier = Modifier
                        .fillMaxSize()
                        .clickNoIndication(
                            onClick = { onSuggestionClick(currentText ?: "") }
                        ),
                    transitionSpec = {
                        fadeIn(
                            animationSpec = tween(
                                durationMillis = state.contentAnimation / 2,
                                delayMillis = state.contentAnimation / 4,
                                easing = LinearOutSlowInEasing,
                            )
                        ) + slideIn(
                            animationSpec = tween(durationMillis = state.contentAnimation),
                            initialOffset = { fullSize -> IntOffset(0, fullSize.height) },
                        ) with fadeOut(
                            animationSpec = tween(
                                durationMillis = state.contentAnimation / 2,
                                delayMillis = state.contentAnimation / 4,
                                easing = FastOutLinearInEasing
                            )
                        ) + slideOut(
                            animationSpec = tween(durationMillis = state.contentAnimation),
                            targetOffset = { fullSize -> IntOffset(0, -fullSize.height) }
                        )
                    },
                    contentAlignment = Alignment.CenterStart,
                    label = "SearchBarAnimatedText"
                ) { target ->
                    if (target != null) {
                        // A null label draws nothing for that state; each SearchLabel also reports
                        // taps with the label it shows.
                        SearchLabel(target, state.style, state.textColor, onSuggestionClick)
                    }
                }
            } else {
                SearchLabel(currentText ?: "", state.style, state.textColor, onSuggestionClick)
            }
        }
    }
}

/**
 * Shows one line of label text that fills its parent, and any tap in that area calls onClick with
 * the label. The text is tagged through setContentDesc with TV_SEARCH_CONTROL's lowerName, as the
 * editable field is tagged with ET_SEARCH_CONTROL's.
 */
@Composable
private fun SearchLabel(
    label: String,
    style: TextStyle,
    color: Color,
    onClick: (String) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickNoIndication(
                onClick = { onClick(label) }
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .setContentDesc(ContentDescription.TV_SEARCH_CONTROL.lowerName),
            color = color,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style
        )
    }
}

/**
 * Shows three bars stacked with spacing_XXS between them, each under a caption text.
 */
@Preview
@Composable
fun SearchBarPreview() {
    PreviewHelper()
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing_XXS),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Text",
            modifier = Modifier.padding(horizontal = spacing_S_PLUS),
            style = textStyle.body
        )
        // Built from the default SearchBarUiState with one label and a camera trailing icon.
        SearchBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_S_PLUS, vertical = spacing_XS),
            uiState = SearchBarUiState(
                labels = listOf("马吉拉分趾鞋"),
                trailingIcon = R.drawable.ic_camera
            )
        )
        Text(
            text = "Editable Text",
            modifier = Modifier.padding(horizontal = spacing_S_PLUS),
            style = textStyle.body
        )
        // Uses the compact preset with one empty label, so the shared text starts empty and the
        // hint appears if that preset has editing on.
        SearchBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_S_PLUS, vertical = spacing_XS),
            uiState = SearchBarUiState.compact.copy(
                labels = listOf(""),
                hint = "输入品牌/品类/商品编号",
                trailingIcon = R.drawable.ic_camera
            )
        )
        Text(
            text = "Dark Mode with Text",
            modifier = Modifier.padding(horizontal = spacing_S_PLUS),
            style = textStyle.body
        )
        // Uses the dark preset over a black background applied before the padding, so the black
        // also fills the padded margin.
        SearchBar(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black)
                .padding(horizontal = spacing_S_PLUS, vertical = spacing_XS),
            uiState = SearchBarUiState.dark.copy(
                labels = listOf("马吉拉分趾鞋"),
                trailingIcon = R.drawable.ic_camera
            )
        )
    }
}
