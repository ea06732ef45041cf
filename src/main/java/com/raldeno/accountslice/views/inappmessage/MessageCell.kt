package com.raldeno.accountslice.views.inappmessage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.atLeast
import androidx.constraintlayout.compose.atMost
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.raldeno.accountslice.R
import com.raldeno.accountslice.viewmodels.inAppMessageFormat
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appservice.inappmsg.InAppMsgEntity

private val iconHeight = 72.dp
private val dateHeight = 18.dp

@Composable
fun MessageCell(message: InAppMsgEntity, onClick: (InAppMsgEntity) -> Unit) {
    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .background(fillBg)
            .clickable { onClick(message) }) {
        val (icon, title, subtitle, date, divider, redDot) = createRefs()
        val placeholder = painterResource(id = R.drawable.ic_gray_logo)
        val image = remember(message.messageId, message.imageURL) {
            mutableStateOf(placeholder as Painter)
        }
        message.imageURL.firstOrNull()?.let {
            fetchImageBitmapState(it).value?.let { bitmap -> image.value = BitmapPainter(bitmap) }
        }
        Image(
            painter = image.value,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .constrainAs(icon) {
                    start.linkTo(parent.start, spacing_M)
                    top.linkTo(parent.top, spacing_M)
                    bottom.linkTo(parent.bottom, spacing_M)
                    height = Dimension.value(iconHeight)
                    width = height
                }
                .background(fill6))

        Text(
            text = message.title ?: "",
            modifier = Modifier.constrainAs(title) {
                start.linkTo(icon.end, spacing_S_PLUS)
                top.linkTo(icon.top)
                end.linkTo(date.start, spacing_S)
                width = Dimension.fillToConstraints
            },
            style = textStyle.title,
            color = text1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )

        Text(
            text = message.content ?: "",
            modifier = Modifier.constrainAs(subtitle) {
                start.linkTo(title.start)
                top.linkTo(title.bottom, spacing_XXS)
                end.linkTo(date.start, spacing_S)
                width = Dimension.fillToConstraints
            },
            style = textStyle.body,
            color = text1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        Text(
            text = message.scheduleTime.inAppMessageFormat(isShortYear = true),
            modifier = Modifier.constrainAs(date) {
                end.linkTo(
                    parent.end,
                    spacing_M
                )
                bottom.linkTo(
                    icon.bottom
                )  // set bottom margin to icon, so it won't be affected by title's height
                height = Dimension.value(dateHeight)
                width = Dimension.preferredWrapContent.atLeast(40.dp).atMost(56.dp)
            },
            style = textStyle.body,
            color = text4,
            textAlign = TextAlign.Start,
            maxLines = 1,
        )

        Divider(
            modifier = Modifier.constrainAs(divider) {
                start.linkTo(parent.start, spacing_M)
                end.linkTo(parent.end, spacing_M)
                bottom.linkTo(parent.bottom)
                height = Dimension.value(1.dp)
                width = Dimension.fillToConstraints
            },
            color = fill6,
        )

        RedDot(Modifier
            .constrainAs(redDot) {
                end.linkTo(parent.end, spacing_M)
                top.linkTo(title.top, 7.dp)
            }
            .alpha(if (message.isRead) 0f else 1f))
    }
}

@Preview
@Composable
private fun TransactionOrAccessMessagePreview() {
    MessageCell(
        message = InAppMsgEntity(
            title = "这是个测试的阿斯顿发斯蒂芬 阿斯顿发斯蒂芬三分大赛",
            content = "这既是个事啊",
            group = InAppMsgEntity.Group.ACCESS,
            imageURL = listOf("https://images.example/sample.jpeg")
        )
    ) {

    }
}

// Loads the image with Glide and exposes it as state; the value stays null while loading or after a failure.
@Composable
fun fetchImageBitmapState(url: String): MutableState<ImageBitmap?> {
    val imageBitmapState = remember(url) { mutableStateOf<ImageBitmap?>(null) }
    val returningUrl: MutableState<String?> = remember(url) { mutableStateOf(null) }

    if (url.isBlank()) {
        Logger.error("invalid image url parameter")
        returningUrl.value = null
        imageBitmapState.value = null
    } else if (url != returningUrl.value) {
        val glideUrl =
            GlideUrl(url, with(LazyHeaders.Builder()) { addHeader("User-Agent", appConfig.userAgent) }.build())
        Glide.with(appConfig.context)
            .asBitmap()
            .load(glideUrl)
            .timeout(60_000)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    returningUrl.value = url
                    imageBitmapState.value = resource.asImageBitmap()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    returningUrl.value = url
                    imageBitmapState.value = null
                }

            })
    }

    return imageBitmapState
}
