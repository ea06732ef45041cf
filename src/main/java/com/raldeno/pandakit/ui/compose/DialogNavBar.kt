/*
 * Builds a dialog header on top of NavBar at a fixed height and without status-bar padding. The
 * header holds a title, an optional close icon in the nav-icon slot, and a back button that
 * appears only when isPopUpHorizontal is true. Closing defaults to popping the current Navigator
 * entry.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.R

/**
 * The height is a plain number that becomes dp where it is passed, so every DialogNavBar shares
 * this height.
 */
private const val DIALOG_NAV_BAR_HEIGHT = 76

/**
 * A null title shows an empty Text rather than dropping it. contentDescription tags that Text
 * only. The default onClose reads Navigator.current at click time, not when the bar is composed.
 */
@Composable
fun DialogNavBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    hideClose: Boolean = false,
    isPopUpHorizontal: Boolean = false,
    contentDescription: String? = null,
    spacing: Dp = spacing_S_PLUS,
    onClose: () -> Unit = { Navigator.current.pop() },
) {
    // The back icon (shown for a popup that slides in horizontally) and the close icon both run
    // onClose, so overriding onClose changes both.
    NavBar(
        modifier = modifier,
        spacing = spacing,
        height = DIALOG_NAV_BAR_HEIGHT.dp,
        content = {
            Text(
                modifier =
                    Modifier.setContentDesc(contentDescription),
                text = title.orEmpty(),
                style = textStyle.title,
            )
        },
        navIcon = {
            if (!hideClose) {
                // hideClose removes only this icon, so the back button still shows when
                // isPopUpHorizontal is true. The Icon's own contentDescription is null because the
                // close label comes from setContentDesc.
                Icon(
                    modifier =
                        Modifier.size(icon_Size_XS)
                            .setContentDesc(ContentDescription.IV_CLOSE.lowerName)
                            .clickNoIndication(
                                onClick = { onClose() },
                            ),
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    tint = fill1,
                )
            }
        },
        showBack = isPopUpHorizontal,
        statusBarPadding = false,
        onBackClick = onClose,
    )
}
