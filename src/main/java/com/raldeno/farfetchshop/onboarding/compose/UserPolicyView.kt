/*
 * Builds the user policy onboarding screen as a vertically scrolling column. From top to bottom it
 * shows a page indicator, an icon, a title, the clickable policy text and an info line, with
 * spacers between them. Taps on the policy text go straight to the caller's onPolicyClick.
 */
package com.raldeno.farfetchshop.onboarding.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.onboarding.model.OnboardingStep
import com.raldeno.farfetchshop.onboarding.model.UserPolicyUiModel

// 6.5% of the screen height, converted to dp
val SPACE_HEIGHT: Dp by lazy { Dp(px2dp(screenHeight(0.065))) }

@Composable
fun PolicyText(
    policyContent: AnnotatedString,
    onPolicyClick: (Int) -> Unit
){
    // ClickableText reports the character offset tapped within policyContent, and that offset is
    // passed on unchanged, leaving the caller to interpret it.
    ClickableText(
        text = policyContent,
        modifier = Modifier.padding(horizontal = spacing_M + spacing_S).fillMaxWidth(),
        style = textStyle.body,
        onClick = { onPolicyClick(it) }
    )
}

@Composable
fun UserPolicyView(model: UserPolicyUiModel, onPolicyClick: (Int) -> Unit) {
    // Scrolling keeps the lower content reachable when the column is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // The current index is fixed at STEP_ONE's raw value 1, whatever the model holds; only the
        // total comes from the model.
        PageIndexView(current = OnboardingStep.STEP_ONE.raw, total = model.totalSteps)

        // SPACE_HEIGHT is 6.5% of screen height, so a 2000px screen gives 130px, converted to dp
        // once and cached.
        HorizontalSpacer(SPACE_HEIGHT)

        IconView(iconId = R.drawable.user_policy)

        HorizontalSpacer(spacing_M)

        TitleView(title = localizedString(R.string.app_onboarding_privacy_page_title))

        HorizontalSpacer()

        PolicyText(
            policyContent = model.policyContent,
            onPolicyClick = onPolicyClick
        )

        HorizontalSpacer()

        InfoView(info = localizedString(R.string.app_onboarding_privacy_page_desc_2))

        HorizontalSpacer()
    }
}
