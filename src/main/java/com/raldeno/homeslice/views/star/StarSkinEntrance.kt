package com.raldeno.homeslice.views.star

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.homeslice.R
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.ui.compose.debounceClickable
import kotlinx.coroutines.flow.StateFlow

/**
 * The skin switch entrance of the home title bar: the star in the current skin's colour with its
 * label; a dot marks it until the skin tooltip has been seen ([stateFlow] false).
 */
@Composable
fun StarSkinEntrance(
    mediaFlow: StateFlow<AppSkin?>,
    stateFlow: MutableState<Boolean>,
    onclick: () -> Unit
) {
    val skin = mediaFlow.collectAsStateWithLifecycle().value
    Row(
        modifier = Modifier.debounceClickable(onClick = onclick),
        horizontalArrangement = Arrangement.spacedBy(spacing_XXS),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            Image(
                modifier = Modifier.size(icon_Size_XS),
                painter = painterResource(R.drawable.ic_star_header),
                contentDescription = null,
                colorFilter = skin?.color?.let { ColorFilter.tint(Color(it)) }
            )
            if (!stateFlow.value) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(6.dp)
                        .background(fillRed, CircleShape)
                )
            }
        }
        // white on the primary skin's dark header, as the header's other texts
        Text(
            text = stringResource(R.string.home_skin_entrance),
            color = if (skin?.isPrimary == true) text3 else Color.Unspecified,
            style = textStyle.caption
        )
    }
}
