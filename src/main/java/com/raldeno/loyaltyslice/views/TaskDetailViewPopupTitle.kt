package com.raldeno.loyaltyslice.views

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.automation.PandaKitContentDescription

// Title content shown in the task detail nav bar
internal val TaskDetailViewPopupTitle: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.loyalty_gamification_center_touchpoint_popup_title),
        modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_TITLE.value),
        style = textStyle.title,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
