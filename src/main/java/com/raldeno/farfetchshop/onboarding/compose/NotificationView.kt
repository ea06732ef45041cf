/*
 * Builds the notification onboarding step as a scrolling column: a page indicator, an icon and a
 * localized title, followed by one bulleted item per entry of the view model's subtitles map. Each
 * entry's key and value are passed through localizedString and handed to the private
 * NotificationItemView. That view draws a small square marker beside a title line and a subtitle
 * line. Items appear in the map's iteration order.
 */
package com.raldeno.farfetchshop.onboarding.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.onboarding.viewmodel.NotificationViewModel

@Composable
private fun NotificationItemView(title: String, subtitle: String) {
    // Each item is inset horizontally by spacing_M plus spacing_S on both sides, with no vertical
    // padding.
    Row(
        modifier = Modifier
            .padding(
                vertical = 0.dp,
                horizontal = spacing_M + spacing_S,
            )
    ) {
        // Top padding of spacing_XS_PLUS pushes the 6 dp marker down toward the title line, and
        // the end padding separates it from the text.
        Box(
            modifier = Modifier.padding(
                start = 0.dp,
                end = spacing_S,
                top = spacing_XS_PLUS,
                bottom = 0.dp
            )
        ) {
            Image(
                painter = ColorPainter(fill1),
                contentDescription = null,
                modifier = Modifier.size(6.dp)
            )
        }

        Column {
            // The title and subtitle rows have fixed heights of 22 dp and 18 dp, with text at the
            // start and centred vertically.
            AlignmentText(label = title,22.dp, Alignment.CenterStart, textStyle.title)
            AlignmentText(label = subtitle,18.dp, Alignment.CenterStart, textStyle.subtitle)
            // This trailing spacer sets the gap between consecutive items.
            Spacer(modifier = Modifier.height(spacing_S_PLUS))
        }
    }
}

@Composable
fun NotificationView(
    vm: NotificationViewModel,
) {
    // Bottom padding is applied before verticalScroll, so it sits outside the scrolling area
    // rather than inside the scrolled content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = spacing_XS_PLUS)
            .verticalScroll(rememberScrollState())
    ) {


        // 页码
        PageIndexView(vm.getOnboardingStepIndex() - 1, vm.getOnboardingStepIndex())

        Spacer(modifier = Modifier.height(SPACE_HEIGHT))

        // 图标
        IconView(iconId = R.drawable.notification)

        Spacer(modifier = Modifier.height(spacing_M))

        // 标题
        TitleView(title = localizedString(R.string.app_onboarding_notification_page_title))

        Spacer(modifier = Modifier.height(spacing_S + spacing_M))

        // 描述
        for (entry in vm.subtitles) {
            NotificationItemView(
                title = localizedString(entry.key),
                subtitle = localizedString(entry.value)
            )
        }

    }
}
