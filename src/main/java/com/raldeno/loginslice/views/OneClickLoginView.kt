/*
 * Renders a one-click login sheet as a column with an ad or default phone image, the phone number,
 * an operator caption, a confirm button, an other-login button and the policy view, with a close
 * icon overlaid at the top-right. The composable keeps no state of its own except its scroll
 * position. Every user action goes to the caller through the callback lambdas. DefaultPhoneImage
 * is the fallback for the ad image, and OperatorType.desc maps each operator to a localized
 * authentication string.
 */
package com.raldeno.loginslice.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.GifImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.TextButton
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.loginslice.R
import com.raldeno.loginslice.fragments.LoginPolicyView
import com.raldeno.pandakit.models.OperatorType

@Composable
fun OneClickLoginView(
    uiState: OneClickLoginUiState,
    onConfirm: () -> Unit,
    onClose: () -> Unit,
    onClickOtherLogin: () -> Unit,
) {
    // The Box lets the close icon overlay the column. Because it is drawn after the column, it
    // sits on top of it.
    Box(modifier = Modifier) {
        // Height is capped at 80% of the screen height, which is computed in pixels and converted
        // to dp before use.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .heightIn(max = px2dp(screenHeight(0.8)).dp)
                .padding(vertical = spacing_M),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A blank ad source falls back to the default phone image
            when (val source = uiState.oneLoginAdSource?.takeIf { it.isNotBlank() }) {
                // Reached both when the ad source is null and when it is blank, so the default
                // phone image always fills this slot.
                null -> {
                    DefaultPhoneImage()
                }
                else -> {
                    // weight(1f, false) lets the GIF take the space left under the height cap
                    // without forcing it to fill that space. The default image also stands in
                    // while the GIF loads and when it fails.
                    GifImage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f, false),
                        imageModifier = Modifier.fillMaxWidth(),
                        model = source,
                        scale = ContentScale.FillWidth,
                        placeholder = { DefaultPhoneImage() },
                        error = { DefaultPhoneImage() }
                    )
                }
            }

            // The top padding is the sum of two spacing tokens, spacing_XS_PLUS plus spacing_S.
            Text(
                modifier = Modifier.padding(top = spacing_XS_PLUS + spacing_S),
                text = uiState.number,
                style = LatinStyle.L_Bold
            )
            Text(text = uiState.operateStr,
                modifier = Modifier.padding(top = spacing_XXS, bottom = spacing_M),
                style = textStyle.caption)

            // Tapping calls onConfirm directly. Nothing is checked or changed here first.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing_M),
                text = stringResource(R.string.login_one_click_login_bottom_sheet_cta),
                onClick = onConfirm
            )

            TextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = spacing_XS_PLUS),
                content = {
                    Text(
                        text = R.string.login_other_way_account.localizedString(),
                    )
                },
                onClick = onClickOtherLogin,
            )

            // The gap is spacing_M minus spacing_XXS, so it is slightly smaller than the standard
            // medium spacing.
            HorizontalSpacer(height = spacing_M - spacing_XXS)

            LoginPolicyView(
                uiStates = uiState.policies,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing_M)
            )
        }
        // clickNoIndication comes before padding and size, so the tappable area includes the
        // padding around the icon. A null contentDescription gives the icon no spoken label.
        Image(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .clickNoIndication {
                    onClose.invoke()
                }
                .padding(top = spacing_M, end = spacing_M)
                .size(icon_Size_XS)
                .align(Alignment.TopEnd)
        )
    }
}

/**
 * The when has no else branch, so it covers every OperatorType value. Adding a value requires a
 * new branch here. The string is looked up again on each access because this is a getter.
 */
internal val OperatorType.desc: String get() {
    val id =
        when (this) {
            OperatorType.CM -> R.string.login_one_click_login_bottom_sheet_authentication_cm
            OperatorType.CT -> R.string.login_one_click_login_bottom_sheet_authentication_ct
            OperatorType.CU -> R.string.login_one_click_login_bottom_sheet_authentication_cu
        }
    return id.localizedString()
}

@Composable
internal fun DefaultPhoneImage() {
    // The phone image has a fixed size of 60dp and its own vertical padding, so it keeps the same
    // footprint whether it is shown directly or as the GIF's placeholder or error image.
    Image(painter = painterResource(id = R.drawable.ic_phone),
        contentDescription = null,
        modifier = Modifier
            .padding(
                top = spacing_M + spacing_XXXS,
                bottom = spacing_XXS
            )
            .size(60.dp)
    )
}
