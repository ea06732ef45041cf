/*
 * Shows a dismissible login prompt bar whose message comes from an HTML string, sliding it in and
 * out as that string turns non-null or null. The bar is a row holding a close cross, the HTML
 * message drawn by a platform TextView, a fixed login label and a chevron. Taps on the row go to
 * onClick and taps on the cross go to onCloseClick. While the bar's content is composed, an
 * impression effect calls analytic_loginNoticeBarImpression.
 */
package com.raldeno.homeslice.views.login

import android.text.Html
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.homeslice.R
import com.raldeno.homeslice.automation.HomeContentDescription
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.utils.ImpressionHelperLaunchedEffect

@Composable
@Preview
fun LoginNoticeBarPreView() {
    // Passing a non-null sample paragraph makes the bar visible in the preview, with its inline
    // color and size carried into the rendered text.
    LoginNoticeBarView(
        html = "<p><span style=\"font-size:14px; color: #2ecc71\">登录获取完整购物体验</span></p>"
    )
}

/**
 * Used by both the enter and exit tweens, so showing and hiding take the same 200 ms.
 */
private const val DURATION_MILLIS = 200

@Composable
fun LoginNoticeBarView(
    modifier: Modifier = Modifier,
    html: String?,
    onCloseClick: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // Entry starts at offset 0, its resting position, while exit moves the bar down by its full
    // height. During exit the content stays composed even though html is already null.
    AnimatedVisibility(
        visible = html != null,
        enter = slideInVertically(
            animationSpec = tween(
                durationMillis = DURATION_MILLIS,
                easing = FastOutLinearInEasing
            ),
            initialOffsetY = { 0 }
        ),
        exit = slideOutVertically(
            animationSpec = tween(
                durationMillis = DURATION_MILLIS,
                easing = FastOutLinearInEasing
            ),
            targetOffsetY = { it }
        )
    ) {

        // Because this sits inside the animated content, it enters composition only once html is
        // non-null and the bar appears.
        ImpressionHelperLaunchedEffect(
            emitter = {
                analytic_loginNoticeBarImpression()
            }
        )

        // The gradient runs top to bottom, because an infinite end coordinate is replaced by the
        // row's height. Both colors are slightly translucent. Click handling comes before the end
        // padding, so the padded edge is tappable too.
        Row(
            modifier = modifier
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xF2FFFFFF),
                            Color(0xF2F5F5F5)
                        ),
                        end = Offset(0f, Float.POSITIVE_INFINITY)
                    )
                )
                .debounceClickable(onClick = onClick)
                .padding(end = spacing_S_PLUS),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The click handler is placed before the start and vertical padding, so the 10.dp
            // bands and the start gap count as part of the cross's touch area.
            Icon(
                modifier = Modifier
                    .debounceClickable(onClick = onCloseClick)
                    .padding(start = spacing_S_PLUS)
                    .padding(vertical = 10.dp)
                    .size(icon_Size_XS)
                    .setContentDesc(HomeContentDescription.BTN_LOGIN_NOTICE_CLOSE.value),
                painter = painterResource(R.drawable.ic_cross_small),
                contentDescription = null,
                tint = fill1
            )
            // With weight(1f), the unweighted label and chevron are measured first. The notice
            // only gets the width left over, which the single-line ellipsis then truncates.
            AndroidView(
                modifier = Modifier
                    .padding(
                        start = spacing_XS_PLUS,
                        end = spacing_S
                    )
                    .weight(1f),
                factory = { context ->
                    // Render the HTML notice as a single ellipsized line
                    TextView(context).apply {
                        // The factory runs when the content first enters composition, which only
                        // happens after html has become non-null.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // The text is set here and again in update, so a later non-null html
                        // reaches an existing TextView. FROM_HTML_MODE_LEGACY leaves
                        // trailing line breaks after a paragraph, and trimEnd drops them so the
                        // single line is not pushed out.
                        text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).trimEnd()
                        // This is applied after the text is set, so the spans produced from the
                        // HTML sit on top of the style's base appearance.
                        setTextAppearance(R.style.M)
                        // Together with ellipsize END, this keeps long notices to one line ending
                        // in an ellipsis.
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        setContentDesc(HomeContentDescription.TV_LOGIN_NOTICE_TEXT.value)
                    }
                },
                update = { view ->
                    if (html != null) {
                        // A null html is skipped here, so the last message stays on screen while
                        // the bar slides out.
                        view.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).trimEnd()
                    }
                }
            )
            // This is a fixed string resource, independent of the HTML. It is clipped to one line
            // if space runs short.
            Text(
                modifier = Modifier
                    .padding(start = spacing_S, end = spacing_XS)
                    .setContentDesc(HomeContentDescription.BTN_LOGIN_NOTICE_GOTO_LOGIN.value),
                text = stringResource(id = R.string.home_homepage_login_touchpoint_noticebar),
                style = textStyle.label,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The chevron is decorative: it has no content description and no click handler of its
            // own, so taps on it reach the row's onClick.
            Icon(
                modifier = Modifier.height(20.dp),
                painter = painterResource(R.drawable.ic_chevron_right_small),
                contentDescription = null,
                tint = fill1
            )
        }
    }
}

/**
 * HomeFragmentAspect.onLoginBarImpression records the impression after this runs.
 */
fun analytic_loginNoticeBarImpression() {
}
