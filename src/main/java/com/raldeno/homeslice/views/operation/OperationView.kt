/*
 * Renders an OperationWidget's operational entries as gradient banners, and draws nothing when
 * that list is null or empty. A single entry becomes one full-width banner, while two or more
 * become a horizontally scrolling row of equal-width banners. Each banner shows the entry's
 * bannerUiState copied with its subtitle color replaced by the given color. A tap first calls
 * parseDeepLink on the entry's deep link, if it has one, and then passes the entry's list index to
 * the optional callback.
 */
package com.raldeno.homeslice.views.operation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.view.GradientBanner
import com.raldeno.homeslice.models.OperationWidget
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.pandakit.ui.compose.debounceClickable

import kotlin.math.min

@Suppress("MagicNumber")
@Composable
fun OperationView(
    modifier: Modifier = Modifier,
    data: OperationWidget,
    color: Color?,
    function: ((Int) -> Unit)? = null,
) {
    data.operationals.takeIf { !it.isNullOrEmpty() }?.let { beans ->
        if (beans.size == 1) {
            val operationBean =
                beans.first()
            // Keyed on the entry and the color, so the copy is rebuilt only when either of them
            // changes.
            val gradientBannerProps =
                remember(operationBean, color) {
                    operationBean.bannerUiState.copy(
                        subtitleColor = color,
                    )
                }
            GradientBanner(
                modifier = modifier
                    .padding(horizontal = spacing_S_PLUS, vertical = spacing_XS)
                    .fillMaxWidth()
                    .debounceClickable {
                        operationBean.deepLink?.parseDeepLink()
                        // A lone banner always reports index 0, the same index the first banner
                        // gets in the multi-entry row.
                        function?.invoke(0)
                    },
                uiState = gradientBannerProps,
            )
        } else {
            // Two banners share the shorter screen side, minus the side padding and the gap between them.
            val width = (
                (min(androidx.compose.ui.platform.LocalConfiguration.current.screenWidthDp, androidx.compose.ui.platform.LocalConfiguration.current.screenHeightDp)
                    .dp - spacing_S_PLUS * 2) - spacing_XS_PLUS
                ) / 2f

            // Using the shorter screen side gives the same banner width in both orientations. On a
            // 360x800dp screen each banner is (360dp − 2·spacing_S_PLUS − spacing_XS_PLUS) / 2, so
            // exactly two fit across the row.
            LazyRow(
                modifier = modifier
                    .fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = spacing_S_PLUS, vertical = spacing_XS),
                horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
            ) {
                // The index the callback receives is the entry's position in operationals.
                itemsIndexed(beans) { index, bean ->
                    val gradientBannerProps =
                        remember(bean, color) { bean.bannerUiState.copy(subtitleColor = color) }
                    GradientBanner(
                        modifier = Modifier
                            .width(width)
                            .debounceClickable {
                                bean.deepLink?.parseDeepLink()
                                function?.invoke(index)
                            },
                        uiState = gradientBannerProps,
                    )
                }
            }
        }
    }
}
