/*
 * Renders a survey dialog in Compose with a nav bar, a scrolling list of question widgets chosen
 * by each question state's type, and a submit button. A shared pointer modifier hides the keyboard
 * when most widgets are touched. When the keyboard appears, the list scrolls to the first
 * text-area question, and the submit button is removed until the keyboard hides again. Closing the
 * dialog does not cancel at once: it opens a confirmation prompt, and only that prompt's negative
 * button leads to onCancel.
 */
package com.raldeno.orderslice.ui

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.stringResource
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.orderslice.R
import com.raldeno.pandakit.ui.compose.DialogNavBar

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OrderNpsView(
    uiState: OrderNpsViewUiState,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
    hideKeyboard: () -> Unit,
) {
    val lazyListState = rememberLazyListState()
    // Hides the keyboard on touch without consuming the event
    val optimizedInterceptor = Modifier.pointerInteropFilter {
        hideKeyboard()
        false
    }
    Column(modifier = Modifier
        .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The nav bar also carries the interceptor, and its close action goes through the exit
        // prompt instead of calling onCancel directly.
        DialogNavBar(
            modifier = optimizedInterceptor,
            title = uiState.title,
            spacing = spacing_M,
            onClose = {
                showExitDialog(onCancel)
            }
        )
        // weight(1f) gives the list whatever height the nav bar and button leave, which keeps the
        // button at the bottom of the column.
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = lazyListState,
            verticalArrangement = Arrangement.spacedBy(spacing_S)
        ) {
            // A null question list renders an empty list, and any state type not matched below
            // renders nothing.
            uiState.questions?.let { questions ->
                items(questions.count()) { index ->
                    when (val viewState = questions[index]) {
                        is NpsScoreBarUiState -> {
                            NpsScoreBar(
                                modifier = optimizedInterceptor
                                    .padding(horizontal = spacing_M)
                                    .padding(bottom = spacing_S),
                                viewState
                            )
                        }
                        is NpsButtonSelectGroupUiState -> {
                            NpsButtonSelectGroup(
                                modifier = optimizedInterceptor,
                                viewState
                            )
                        }

                        is NpsTextAreaUiState -> {
                            // Unlike the other widgets, the text area gets no interceptor, so
                            // touching it does not call hideKeyboard while the user types.
                            NpsTextArea(viewState)
                        }

                        is NpsFaceChoiceUiState -> {
                            NpsFaceChoice(
                                modifier = optimizedInterceptor,
                                viewState
                            )
                        }
                        is NpsHeartChoiceUiState -> {
                            NpsHeartChoice(
                                modifier = optimizedInterceptor,
                                viewState
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
        val keyboardVisible = uiState.keyboardVisible.value
        val questions = uiState.questions
        // The effect restarts only when keyboardVisible changes, and it scrolls only on the change
        // to visible, not when the keyboard hides.
        LaunchedEffect(keyboardVisible) {
            questions
                ?.let {
                    if (keyboardVisible) {
                        val index = it.indexOfFirst { it is NpsTextAreaUiState }
                        lazyListState.scrollToItem(
                            index = index,
                            scrollOffset = 0
                        )
                    }
                }
        }
        // While the keyboard is visible, the button and its spacer leave the layout, so the list
        // takes their height.
        if (!uiState.keyboardVisible.value) {
            // The button is enabled only when questions is non-null and every entry reports
            // isValid(); because all() is true for an empty list, zero questions also enables it.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing_M, vertical = spacing_S),
                enabled = uiState.questions?.all { it.isValid() } ?: false,
                text = stringResource(R.string.order_fittingfeedback_review_button),
                onClick = onSubmit
            )
            HorizontalSpacer(height = spacing_M)
        }
    }
}

/**
 * Builds a two-button prompt from string resources and shows it, passing onCancel through to the
 * negative button.
 */
private fun showExitDialog(onCancel: () -> Unit) {
    PromptFragment.create {
        ctaStyle = PromptFragment.CTAStyle.DUO
        titleRes = R.string.pandakit_nps_keep_customer_title
        messageRes = R.string.pandakit_nps_keep_customer_description
        positiveBtnRes = R.string.pandakit_nps_keep_customer_continue
        negativeBtnRes = R.string.pandakit_nps_keep_customer_return
    }.also {
        with(it) {
            // With the prompt not cancelable, back presses and outside touches do not close it, so
            // the user has to pick a button.
            isCancelable = false
            // Only the negative button gets a listener here; it dismisses the prompt, pops the
            // current navigation entry and then calls onCancel, in that order.
            negativeClickListener = View.OnClickListener {
                dismissAllowingStateLoss()
                Navigator.current.pop()
                onCancel.invoke()
            }
            showSafely()
        }
    }
}
