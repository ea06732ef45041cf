/*
 * Draws a feed-style in-app message cell in Jetpack Compose. Each cell has a tappable icon beside
 * a column holding a one-line title, an optional "new" tag with the formatted schedule time,
 * expandable body text and an image grid whose shape comes from the entity's feedsImageStyle.
 * Every tap in a cell is reported through a single onClick(Int): the icon and title pass
 * firstLinkIndex, and each image passes its position in the bound image list. The content column
 * and the grid both take their width from the screen width minus widthExceptImagePart, so grid
 * squares are sized in dp up front rather than measured. A separate centered caption view marks
 * the end of the list, and previews render sample cells with 1, 2, 4, 6 and 9 images.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.viewmodels.feedsImageStyle
import com.raldeno.accountslice.viewmodels.inAppMessageFormat
import com.raldeno.accountslice.viewmodels.isNewFeedsMessage
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.ExpandableText
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.inappmsg.InAppMsgEntity

import org.joda.time.DateTime

/**
 * The horizontal space outside the content column: the 36dp icon, the spacing_S spacer after it
 * and the trailing 9dp spacer in FeedsMain. If any of those change, this must change too, or the
 * content column and image grid will be too wide.
 */
private val widthExceptImagePart = spacing_L + 36.dp + spacing_S + 9.dp

internal val dividerColor = fillBg

/**
 * Fills every image square and placeholder, and is also the tint multiplied into loaded images, so
 * placeholders and pictures share one base tone.
 */
private val backgroundGray = fill6

/**
 * Reported when the icon or the title is tapped; it equals the index the first image reports, so a
 * caller cannot tell those taps apart by the number alone.
 */
internal val firstLinkIndex = 0

@Preview
@Composable
private fun FeedsBottomTipPreview() {
    PreviewHelper()
    // Preview with a fixed caption; real callers supply the text.
    FeedsBottomTipView(text = "没有更多内容啦")
}

@Composable
fun FeedsBottomTipView(text: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalSpacer(spacing_S_PLUS)
        // The caption is held to 22dp high and tagged with TV_FEED_NO_MORE so UI automation can
        // find it.
        Text(
            modifier = Modifier
                .height(22.dp)
                .setContentDesc(AccountContentDescription.TV_FEED_NO_MORE.value),
            text = text,
            color = text2,
            textAlign = TextAlign.Center,
            style = textStyle.caption
        )
        // The bottom gap is the sum of three spacing tokens, larger than the spacing_S_PLUS gap
        // above the caption.
        HorizontalSpacer(spacing_L + spacing_M + spacing_XS_PLUS)
    }
}

@Preview
@Composable
private fun FeedsFourImageCellPreview() {
    PreviewHelper()
    // Samples cover 1, 2, 4, 6 and 9 images; FeedsImageView draws a grid only when the URL list is
    // at least as long as the style's imageCount.
    FeedsImageCell(inAppMsgEntity(listOf(""), listOf(""))) {}
    FeedsImageCell(inAppMsgEntity(List(2) { "" }, List(2) { "" })) {}
    FeedsImageCell(inAppMsgEntity(List(4) { "" }, List(4) { "" })) {}
    FeedsImageCell(inAppMsgEntity(List(6) { "" }, List(6) { "" })) {}
    FeedsImageCell(inAppMsgEntity(List(9) { "" }, List(9) { "" })) {}
}

@Composable
private fun FeedsDefaultIconView(modifier: Modifier = Modifier) {
    // Bundled drawable shown when there is no usable icon bitmap; its contentDescription is null,
    // and automation finds the outer box by IV_FEED_ICON instead.
    Image(
        modifier = modifier,
        painter = painterResource(id = R.drawable.ic_feeds_default_icon),
        contentDescription = null
    )
}

@Composable
private fun FeedsDefaultImageView(modifier: Modifier = Modifier) {
    // The placeholder is only a gray box; the caller's modifier supplies its size and position.
    Box(
        modifier = modifier.background(color = backgroundGray)
    )
}

/**
 * Lays out one message with spacing_M of padding on the sides and spacing_M gaps above and below,
 * leaving the content to FeedsMain.
 */
@Composable
fun FeedsImageCell(data: InAppMsgEntity, onClick: (Int) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = spacing_M)
    ) {
        HorizontalSpacer(spacing_M)
        FeedsMain(data) {
            onClick(it)
        }
        HorizontalSpacer(spacing_M)
    }
}

@Composable
private fun FeedsIconView(iconUrl: String?, onClick: () -> Unit) {
    val iconSize = 36.dp
    val verticalPadding = 3.dp
    // The box is 36dp wide and 36 + 2 × 3 = 42dp tall; padding takes 3dp off top and bottom,
    // leaving a 36 × 36dp square for the picture. clickNoIndication is applied after the padding,
    // so it covers that inner square.
    Box(
        modifier = Modifier
            .width(iconSize)
            .height(iconSize + 2 * verticalPadding)
            .padding(vertical = verticalPadding)
            .clickNoIndication { onClick() }
            .setContentDesc(AccountContentDescription.IV_FEED_ICON.value)
    ) {
        // A null URL goes straight to the bundled icon; a non-null URL reads the bitmap state and
        // falls back to the bundled icon while its value is null.
        if (iconUrl == null) {
            FeedsDefaultIconView()
        } else {
            val bitmap = getImageBitmapState(iconUrl).value
            if (bitmap != null) {
                // Crop fills the square and trims the overflow, so a non-square icon keeps its
                // proportions.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    bitmap = bitmap,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            } else {
                FeedsDefaultIconView()
            }
        }
    }
}

@Composable
private fun FeedsMain(
    entity: InAppMsgEntity,
    onClick: (Int) -> Unit
) {
    // Same formula as maxWidth in FeedsImageView, so the text column and the image grid share one
    // width; for example, a 360dp screen with 100dp of side parts leaves 260dp.
    val contentWidth = LocalConfiguration.current.screenWidthDp.dp - widthExceptImagePart
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        FeedsIconView(entity.iconURL) {
            onClick(firstLinkIndex)
        }
        VerticalSpacer(spacing_S)
        Column(
            modifier = Modifier.width(contentWidth)
        ) {
            // A null title shows as empty text; it is capped at one line and ends with an ellipsis
            // when too long.
            Text(
                text = entity.title ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickNoIndication {
                        onClick(firstLinkIndex)
                    }
                    .setContentDesc(AccountContentDescription.TV_FEED_TITLE.value),
                lineHeight = 22.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.title
            )
            HorizontalSpacer(spacing_XXXS)
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The tag and its trailing gap are added together only when isNewFeedsMessage() is
                // true, so without a tag the date starts flush with the title.
                if (entity.isNewFeedsMessage()) {
                    FeedsTagView(
                        R.string.account_inappmsg_feeds_tag_new.localizedString(),
                        AccountContentDescription.TV_FEED_NEW.value
                    )
                    VerticalSpacer(spacing_XS_PLUS)
                }
                // The date comes from scheduleTime, formatted by inAppMessageFormat.
                Text(
                    modifier = Modifier.setContentDesc(AccountContentDescription.TV_FEED_DATE.value),
                    text = entity.scheduleTime.inAppMessageFormat(),
                    color = text2,
                    style = textStyle.body
                )
            }
            HorizontalSpacer(spacing_XS_PLUS)
            // Null content shows as empty; the expand and collapse labels come from localized
            // string resources.
            ExpandableText(
                modifier = Modifier.setContentDesc(AccountContentDescription.TV_FEED_MESSAGE_CONTENT.value),
                text = entity.content ?: "",
                moreText = R.string.pandakit_filter_view_more.localizedString(),
                lessText = R.string.pandakit_filter_view_less.localizedString(),
                textColor = text1,
                textStyle = textStyle.body,
                labelTextStyle = textStyle.label
            )
            HorizontalSpacer(spacing_S)
            // Image taps pass the index within the bound URLs straight to the cell's onClick.
            // FeedsImageView may draw nothing, in which case the column ends after the spacing_S
            // gap.
            FeedsImageView(entity) {
                onClick(it)
            }
        }
        // This 9dp gap is the last term of widthExceptImagePart, so changing one means changing
        // the other.
        VerticalSpacer(9.dp)
    }
}

/**
 * Tag label, 14dp high, with spacing_XXS of padding on each side.
 */
@Composable
private fun FeedsTagView(title: String, contentDesc: String? = null) {
    HorizontalSpacer(spacing_XXXS)
    // Clip comes before background, so the gradient is drawn inside the 2dp rounded corners.
    // Compose reads infinite offsets as the far edge of the drawing area, so the gradient runs
    // from the bottom-left to the top-right corner.
    Text(
        modifier = Modifier
            .clip(RoundedCornerShape(2.dp))
            .background(
                brush = Brush.linearGradient(
                    listOf(
                        Color(0xFF9C7B31),
                        Color(0xFFDABF74)
                    ),
                    start = Offset(0f, Float.POSITIVE_INFINITY),
                    end = Offset(Float.POSITIVE_INFINITY, 0f)
                )
            )
            .padding(horizontal = spacing_XXS)
            .height(14.dp)
            .setContentDesc(contentDesc),
        text = title,
        color = text3,
        textAlign = TextAlign.Center,
        style = textStyle.label
    )
    HorizontalSpacer(spacing_XXXS)
}

/**
 * Draws one grid row of count squares with spacing between neighbours, reading URLs from one flat
 * list by row. ratio is a dp value passed as a Float (callers pass boxSize.value), not a
 * proportion.
 */
@Composable
internal fun FeedsImageRowView(
    imageUrls: List<String>,
    count: Int,
    ratio: Float,
    gapSize: Dp,
    spacing: Dp = 0.dp,
    parentWidth: Dp,
    currentRowIndex: Int,
    onClick: (index: Int) -> Unit
) {
    // The height comes from aspectRatio(parentWidth / ratio), which works out to ratio dp. For
    // example, a row 300dp wide with ratio 96 gets 300 / 96 = 3.125, so it is 96dp tall. Scrolling
    // is off, so the row acts as a fixed strip.
    LazyRow(
        modifier = Modifier
            .width(parentWidth)
            .aspectRatio(parentWidth.value / ratio),
        userScrollEnabled = false
    ) {
        items(count) {
            // Maps the position in this row to a position in the flat list: row 1 with count 3 and
            // item 2 gives 1 × 3 + 2 = 5. The list must hold at least (currentRowIndex + 1) ×
            // count URLs, or this lookup throws.
            val imageIndex = currentRowIndex * count + it
            Row {
                // The spacer goes only before items after the first, so the row spans count × size
                // + (count − 1) × spacing, the width FeedsImageView solved boxSize from.
                if (it > 0) {
                    VerticalSpacer(spacing)
                }
                FeedsImageSquareBoxView(
                    url = imageUrls[imageIndex],
                    size = ratio.dp,
                    imagePadding = gapSize,
                    onClick = { onClick(imageIndex) }
                )
            }
        }
    }
}

/**
 * One square tile. The box is size × size with a gray fill, and the picture sits in an inner
 * square imagePadding smaller on each side, so a gray frame of that width shows around it.
 */
@Composable
internal fun FeedsImageSquareBoxView(
    url: String?,
    size: Dp,
    imagePadding: Dp = 0.dp,
    onClick: () -> Unit
) {
    // The whole tile, frame included, responds to taps and carries IV_FEED_MESSAGE_IMAGE for
    // automation.
    Box(
        modifier = Modifier
            .background(color = backgroundGray)
            .size(size)
            .clickNoIndication { onClick() }
            .setContentDesc(AccountContentDescription.IV_FEED_MESSAGE_IMAGE.value)
    ) {
        // The inner side is size − 2 × imagePadding; for example, a 96dp tile with 2dp padding
        // gives a 92dp square centered in the box.
        val modifier = Modifier
            .size(size - imagePadding * 2)
            .aspectRatio(1f)
            .align(Alignment.Center)
        if (
            url == null
        ) {
            FeedsDefaultImageView(
                modifier
            )
        } else {
            // Same loading rule as the icon: a null URL or a null bitmap value shows the gray
            // placeholder in the inner square.
            val bitmap = getImageBitmapState(url).value
            if (bitmap != null) {
                // Fit keeps the whole picture inside the square, leaving gray bars when it is not
                // square. The Modulate tint multiplies each pixel's color by backgroundGray, so
                // the picture is not shown in its raw colors.
                Image(
                    modifier = modifier,
                    bitmap = bitmap,
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(
                        color = backgroundGray,
                        blendMode = BlendMode.Modulate
                    )
                )
            } else {
                FeedsDefaultImageView(modifier)
            }
        }
    }
}

// First row of the six-image layout: a large image spanning two rows, then smaller stacked ones.
@Composable
internal fun FeedsImageViewSixFirstRow(
    columnCount: Int,
    imageUrls: List<String>,
    spacing: Dp,
    gapSize: Dp,
    boxSize: Dp,
    parentWidth: Dp,
    onClick: (Int) -> Unit
) {
    // The large square is as tall as two stacked small squares plus the gap between them: with
    // colCount 3, boxSize 96dp and spacing 6dp, the height is 2 × 96 + 6 = 198dp.
    val height = (columnCount - 1) * boxSize + spacing
    LazyRow(
        modifier = Modifier
            .width(parentWidth)
            .height(height)
            .aspectRatio(parentWidth / height),
        userScrollEnabled = false
    ) {
        // There are columnCount − 1 items: item 0 is the large square, and each later item x is a
        // column with images x and x + 1. With colCount 3 that uses indices 0, 1 and 2, and the
        // row spans 198 + 6 + 96 = 300dp, the full width in the example above.
        items(columnCount - 1) { x ->
            if (x == 0) {
                Row {
                    FeedsImageSquareBoxView(
                        url = imageUrls[0],
                        size = height,
                        imagePadding = gapSize,
                        onClick = { onClick(0) }
                    )
                    // Horizontal gap between the large square and the stacked column.
                    VerticalSpacer(spacing)
                }
            } else {
                Column {
                    FeedsImageSquareBoxView(
                        url = imageUrls[x],
                        size = boxSize,
                        imagePadding = gapSize,
                        onClick = { onClick(x) }
                    )
                    // A vertical gap of the same spacing makes the stack 96 + 6 + 96 = 198dp,
                    // level with the large square.
                    HorizontalSpacer(spacing)
                    FeedsImageSquareBoxView(
                        url = imageUrls[x + 1],
                        size = boxSize,
                        imagePadding = gapSize,
                        onClick = { onClick(x + 1) }
                    )
                }
            }
        }
    }
}

/**
 * Draws the image grid chosen by feedsImageStyle; each tap reports the tapped image's index in the
 * bound list.
 */
@Composable
private fun FeedsImageView(
    data: InAppMsgEntity,
    onClick: (Int) -> Unit
) {
    // With no style there is no grid, and the content column ends with its spacing gap.
    val layout = data.feedsImageStyle ?: return
    val bindCount = layout.imageCount
    // Fewer URLs than the style's imageCount draws nothing at all rather than a partial grid; URLs
    // beyond that count are dropped by take.
    if (data.imageURL.size < bindCount) return
    val spacing = layout.spacing
    val gapSize = layout.gapSize
    val colCount = layout.columnCount
    val rowCount = layout.rowCount
    val bindImageUrls = data.imageURL.take(bindCount)
    val maxWidth = LocalConfiguration.current.screenWidthDp.dp - widthExceptImagePart
    // Solves for the square side so that colCount squares and colCount − 1 gaps fill maxWidth
    // exactly: 300dp, 3 columns and 6dp spacing give (300 − 12) / 3 = 96dp.
    val boxSize = (maxWidth - (colCount - 1) * spacing) / colCount
    // The grid's height follows this ratio. For a count of 2 it makes the block exactly one square
    // tall: 300dp, 2 columns and 6dp spacing give boxSize 147dp and a ratio of about 2.04. Every
    // other count gets a square block, which matches equal rows and columns; for example, 3 × 96 +
    // 2 × 6 = 300dp.
    val aspectRatio = if (bindCount == 2) maxWidth.value / boxSize.value else 1.0f

    // Six images use a special layout: row 0 is the large-plus-stacked composite, two squares
    // high, and later rows are plain rows. With colCount 3 the block is 198 + 6 + 96 = 300dp tall,
    // so the square ratio still fits.
    if (bindCount == 6) {
        LazyColumn(
            modifier = Modifier
                .width(maxWidth)
                .aspectRatio(aspectRatio),
            userScrollEnabled = false
        ) {
            items(rowCount) {
                // Row 1 passes currentRowIndex 1, so with colCount 3 it reads indices 3, 4 and 5,
                // right after the 0 to 2 used by the composite row.
                if (it == 0) {
                    FeedsImageViewSixFirstRow(
                        colCount,
                        bindImageUrls,
                        spacing,
                        gapSize,
                        boxSize,
                        maxWidth,
                        onClick
                    )
                } else {
                    Column {
                        // The gap sits above every later row, since row 0 is always the composite
                        // here.
                        HorizontalSpacer(spacing)
                        FeedsImageRowView(
                            imageUrls = bindImageUrls,
                            count = colCount,
                            ratio = boxSize.value,
                            gapSize = gapSize,
                            spacing = spacing,
                            parentWidth = maxWidth,
                            currentRowIndex = it,
                            onClick = onClick
                        )
                    }
                }
            }
        }
    } else {
        LazyColumn(
            modifier = Modifier
                .width(maxWidth)
                .aspectRatio(aspectRatio),
            userScrollEnabled = false
        ) {
            items(rowCount) {
                Column {
                    // The gap goes only above rows after the first, so rowCount rows need rowCount
                    // × boxSize + (rowCount − 1) × spacing of height.
                    if (it > 0) {
                        HorizontalSpacer(spacing)
                    }
                    FeedsImageRowView(
                        imageUrls = bindImageUrls,
                        count = colCount,
                        ratio = boxSize.value,
                        gapSize = gapSize,
                        spacing = spacing,
                        parentWidth = maxWidth,
                        currentRowIndex = it,
                        onClick = onClick
                    )
                }
            }
        }
    }
}

/**
 * Builds a sample FEEDS-group entity for the previews: sendTime is taken at call time, expireDate
 * and extras are null, and the URL and link lists are passed through unchanged.
 */
private fun inAppMsgEntity(imageUrls: List<String>, links: List<String>): InAppMsgEntity {
    return InAppMsgEntity(
        title = "\u9020\u578b\u5e08 Mira \u63a8\u8350\uff5c\u767e\u53d8\u9488\u7ec7\uff0c\u60a6\u52a8\u8fdb\u9636 | \u66f4\u591a\u5185\u5bb9\u8fc7\u957f\u7684\u8bdd\u4f1a\u88ab\u88c1\u5207\u6389",
        content = "\u5ea6\u8fc7\u5bd2\u51b7\u6f2b\u957f\u7684\u51ac\u5b63\uff0c\u7ec8\u4e8e\u8fce\u6765\u9633\u5149\u660e\u5a9a\u7684\u6625\u5929\uff5e \u867d\u7136\u8fd8\u6709\u4e9b\u51c9\u610f\uff0c\u4f46\u6211\u65e9\u5df2\u6309\u8010\u4e0d\u4f4f\u60f3\u8981\u7a7f\u6625\u88c5\u4e86\u3002\u4e0d\u540c\u4e8e\u51ac\u5b63\u6df1\u8272\u7a7f\u642d\u7684\u6c89\u95f7\u611f\uff0c\u521d\u6625\u7684\u9020\u578b\u66f4\u9002\u5408\u8272\u5f69\u660e\u4eae\u7684\u5355\u54c1\uff0c\u5728\u8fd9\u4e2a\u6e29\u5ea6\u5b9c\u4eba\u7684\u5b63\u8282\uff0c\u4e00\u4ef6\u9020\u578b\u8bbe\u8ba1\u611f\u5341\u8db3\u7684\u9488\u7ec7\uff0c\u5b9e\u5728\u662f\u518d\u9002\u5408\u4e0d\u8fc7\u4e86\u3002\u6211\u7684\u65e9\u6625\u7a7f\u642d\uff0c\u9009\u62e9\u4e86\u4e00\u6761 Maison Margiela \u7684\u9488\u7ec7\u62fc\u63a5\u957f\u8896\u886c\u886b\u88d9\uff0c\u4e0d\u540c\u4e8e\u666e\u901a\u7684\u57fa\u672c\u6b3e\uff0c\u8fd9\u6761\u9488\u7ec7\u88d9\u901a\u8fc7\u4e0d\u540c\u989c\u8272\u548c\u4e0d\u540c\u6750\u8d28\u7684\u62fc\u63a5\uff0c\u5728\u89c6\u89c9\u4e0a\u5f62\u6210\u4e86\u53e0\u7a7f\u4e24\u4ef6\u7684\u6548\u679c\uff0c\u5c06V\u9886\u9488\u7ec7\u80cc\u5fc3\u548c\u7ffb\u9886\u886c\u886b\u88d9\u7684\u8bbe\u8ba1\u7ec4\u5408\u5728\u4e00\u8d77\u3002\u6625\u5929\u5fc5\u5907\u7684\u5976\u767d\u8272\u4e0e\u5929\u84dd\u8272\u7684\u878d\u5408\uff0c\u5bf9\u6bd4\u9c9c\u660e\u4eae\u773c\u5438\u775b\u3002\u4e0b\u6446\u957f\u5ea6\u6070\u597d\u53ca\u819d\uff0c\u5e76\u5e26\u6709\u524d\u77ed\u540e\u957f\u7684\u9519\u4f4d\u8bbe\u8ba1\uff0c\u66f4\u662f\u80fd\u4fee\u9970\u8eab\u5f62\uff0c\u5e26\u6765\u4e00\u4e1d\u4fcf\u76ae\u611f\u3002\u642d\u914dMaison Margiela\u7684\u7ecf\u5178Tabi\u978b\u5934\u725b\u6d25\u978b\uff0c\u6175\u61d2\u968f\u610f\u7684\u540c\u65f6\uff0c\u53c8\u6d3b\u6cfc\u7075\u52a8\u3002",
        group = InAppMsgEntity.Group.FEEDS,
        priority = InAppMsgEntity.Priority.NORMAL,
        mode = InAppMsgEntity.Mode.SILENT,
        sendTime = DateTime.now(),
        expireDate = null,
        inboxDisplay = true,
        campaign = "2022_ss",
        imageURL = imageUrls,
        link = links,
        extras = null
    )
}
