/*
 * Lays out the static header of the gender-selection onboarding step as a full-width column,
 * stacked top to bottom. It holds a page indicator fed from the view model's step index, an icon,
 * a localized title and a centred localized description. The column scrolls vertically, so the
 * content stays reachable when it is taller than the screen. Nothing here reads or changes any
 * selection state.
 */
package com.raldeno.farfetchshop.onboarding.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.onboarding.viewmodel.GenderSelectionViewModel

@Composable
fun GenderSelectionView(
    vm: GenderSelectionViewModel
) {
    // Scroll state comes from rememberScrollState, so the scroll offset is kept across
    // recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {

        // 页码
        PageIndexView(vm.getStepIndex(), vm.getStepIndex())

        Spacer(modifier = Modifier.height(SPACE_HEIGHT))

        // 图标
        IconView(iconId = R.drawable.gender_select)

        Spacer(modifier = Modifier.height(spacing_M))

        // 标题
        TitleView(title = localizedString(R.string.app_onboarding_preference_page_title))

        Spacer(modifier = Modifier.height(spacing_S))

        // 描述
        InfoView(info = localizedString(R.string.app_onboarding_preference_page_desc),TextAlign.Center)

        // The bottom gap is the sum of the large and small spacing tokens, leaving extra room
        // below the description.
        Spacer(modifier = Modifier.height(spacing_L + spacing_S))

    }
}
