/*
 * Holds ready-made composable lambdas for the one-click login view: an empty box body, a box body
 * that calls DefaultPhoneImage, and a row body laying out an "other methods" title with an
 * optional last-login hint beside it. Each lambda is a val inside a nested object, so it is built
 * once and the same instance is reused.
 */
package com.raldeno.loginslice.views

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.loginslice.R
import com.raldeno.loginslice.repos.isLastLoginByOneClick

object ComposableSingletons {
    object OneClickLoginView {  // its JVM name may not be the Compose plugin's ComposableSingletons$OneClickLoginViewKt
        val lambda_1: @Composable (BoxScope.() -> Unit) = {}
        val lambda_2: @Composable (BoxScope.() -> Unit) = {
            DefaultPhoneImage()
        }
        val lambda_3: @Composable (RowScope.() -> Unit) = {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                val (otherMethod, lastLoginMethods) = createRefs()
                Text(
                    text = stringResource(id = R.string.login_one_click_login_bottom_sheet_other),
                    style = textStyle.title,
                    modifier = Modifier.constrainAs(otherMethod) {
                        // Linking both start and end to the parent centers the title across the
                        // full-width layout.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                )
                // The hint about the last used login method is only shown when it was not one-click login
                if (KeyValueStore.isLastLoginByOneClick != true) {
                    Text(
                        text = stringResource(id = R.string.login_one_click_login_bottom_sheet_last_login_methods),
                        color = text2,
                        style = textStyle.caption,
                        modifier = Modifier.constrainAs(lastLoginMethods) {
                            // Start goes to the title's end and top and bottom to the title's
                            // edges, so the hint sits just right of the title and is vertically
                            // centered on it.
                            start.linkTo(otherMethod.end)
                            top.linkTo(otherMethod.top)
                            bottom.linkTo(otherMethod.bottom)
                        }
                    )
                }
            }
        }
    }
}
