/*
 * Renders a vertical list of policy-agreement rows, each a checkbox-style toggle beside clickable
 * annotated text. Each toggle writes straight into the MutableState held by its PolicyUiState, so
 * whoever built the states sees the agreement flag change without any callback. A tap on the text
 * looks up the string annotation at the tapped character and parses its item as a PolicyType. If
 * the top fragment is OneClickLoginFragment it is popped, and then the policy is opened through
 * the Navigator.
 */
package com.raldeno.loginslice.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.loginslice.R
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

@Composable
fun LoginPolicyView(
    uiStates: List<PolicyUiState>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One row per state, in list order; an empty list gives an empty column.
        uiStates.forEach {
            PolicyView(it)
        }
    }
}

@Composable
private fun PolicyView(
    state: PolicyUiState
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing_XXS),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The MutableState itself is passed rather than its value, so the toggle can update the
        // caller's state.
        PolicyToggle(state.isPolicyAgreed)
        PolicyText(state.policyMessage)
    }
}

@Composable
private fun PolicyText(text: AnnotatedString) {
    // A tap reports the character offset within the text, which onPolicyClick turns into a policy
    // type.
    ClickableText(
        text = text,
        modifier = Modifier
            .fillMaxWidth(),
        style = textStyle.body.mergeLineHeightStyle(16.sp),
    ) { offset -> onPolicyClick(text, offset) }
}

@Composable
private fun PolicyToggle(isChecked: MutableState<Boolean>) {
    IconToggleButton(
        checked = isChecked.value,
        onCheckedChange = { isChecked.value = !isChecked.value },
        modifier = Modifier
            .width(icon_Size_XS)
            .height(icon_Size_S),
        // Interaction source that drops all interactions, so no ripple is shown
        interactionSource = remember {
            object : MutableInteractionSource {
                override val interactions: Flow<Interaction> = emptyFlow()
                override suspend fun emit(interaction: Interaction) {
                }

                /**
                 * Every interaction is reported as accepted even though it is discarded.
                 */
                override fun tryEmit(interaction: Interaction): Boolean = true
            }
        }
    ) {
        Image(
            painter = painterResource(
                id = if (isChecked.value) R.drawable.ic_checkbox_selected
                else R.drawable.ic_checkbox_unselected
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(end = spacing_XXS, bottom = spacing_S)
                .size(20.dp)
        )
    }
}

private fun onPolicyClick(annotatedString: AnnotatedString, offset: Int) {
    // A zero-length range returns the annotations that cover the tapped character. Only the first
    // is used, and a tap on text without an annotation does nothing.
    annotatedString.getStringAnnotations(offset, offset)
        .firstOrNull()?.let {
            it.item.let { item ->
                try {
                    // valueOf throws when the item matches no PolicyType constant; the catch below
                    // logs the error and no navigation happens.
                    val type = PolicyType.valueOf(item)
                    val topFragment = Navigator.getTopFragment()
                    // When the top fragment is OneClickLoginFragment it is popped first, so
                    // openPolicy is then called on the navigator with that screen already removed.
                    if (topFragment is OneClickLoginFragment) {
                        Navigator.current.pop()
                    }
                    Navigator.current.openPolicy(type)
                } catch (e: Exception) {
                    Logger.error("User policy type valueOf error: ", e)
                }
            }
        }
}
