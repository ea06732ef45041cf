/*
 * Renders the brand header block of a listing page: the brand name or a header image with its
 * subtitle, a bar with a pronunciation button and a favourite toggle, an optional expandable
 * story, and a horizontal row of cards. Data comes in through UI state objects, and every tap
 * leaves through a callback. The composables keep only small local animation state. The favourite
 * toggle reads its liked status from a flow of favourite brand ids grouped by gender. It plays a
 * one-shot animation when a tap turns the brand to liked. Layout results are reported upward: the
 * title block's height, and the pronunciation icon's x position for placing a tooltip.
 */
package com.raldeno.listingslice.plp.views

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.positionInRoot
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill2
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.ExpandableText
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appservice.models.GenderType
import com.raldeno.listingslice.R
import com.raldeno.listingslice.automation.ListingContentDescription
import com.raldeno.listingslice.plp.models.BrandCardUiState
import com.raldeno.listingslice.plp.models.BrandHeaderUiState
import com.raldeno.listingslice.plp.models.BrandTitleUiState
import com.raldeno.pandakit.content.models.BsfImageScale
import com.raldeno.pandakit.favourite.rememberBrandLikedFlow
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.utils.animateLottieCompositionWithRestartAsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Size in dp shared by the heart icon, the pronunciation animation and the tooltip offset maths,
 * so changing it moves the tooltip as well.
 */
private const val ICON_SIZE = 20

@Composable
fun BrandTitleView(
    uiState: BrandTitleUiState,
    onPronunciationClick: (String) -> Unit,
    onStoryToggle: (id: String, isExpand: Boolean) -> Unit,
    onToolTipTrigger: (rawOffsetX: Float) -> Unit,
    onClickCard: (BrandCardUiState) -> Unit,
    onTitleRendered: (Int) -> Unit,
    // favourite brands
    favBrands: Flow<Map<GenderType, List<String>>>,
    onModifyBrandFav: (brandId: String, gender: GenderType, liked: Boolean) -> Unit
) {
    // animateContentSize animates the column's height when content changes, for example when the
    // story expands or collapses.
    Column(
        Modifier
            .fillMaxWidth()
            .animateContentSize()
            .background(fillBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BrandName(uiState, onTitleRendered = onTitleRendered)
        CtaBar(uiState, onPronunciationClick, onToolTipTrigger, favBrands, onModifyBrandFav)
        // The story appears only when validStory is non-null. Each expand or collapse is forwarded
        // together with the brand id, so the caller can tell which brand's story changed.
        uiState.validStory?.let {
            ExpandableText(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        spacing_S_PLUS,
                        spacing_XXS,
                        spacing_S_PLUS,
                        spacing_S,
                    ),
                textStyle = LatinStyle.F10_Bold,
                textColor = text1,
                onExpandedChange = { isExpand ->
                    onStoryToggle(uiState.id, isExpand)
                },
            )
        }
        // A null list and an empty list are both skipped, so no empty padded row is left behind.
        uiState.brandCards?.let {
            if (uiState.brandCards.isNotEmpty()) {
                BrandCards(brandCards = uiState.brandCards, onClickCard)
            }
        }
    }
}

@Composable
private fun BrandCards(brandCards: List<BrandCardUiState>, onClickCard: (BrandCardUiState) -> Unit) {
    // The two PaddingValues arguments give spacing_S_PLUS at the start and end of the row and
    // spacing_S at the top and bottom.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(spacing_S_PLUS, spacing_S),
        horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
    ) {
        // Cards are keyed by position, so repeated or missing names are allowed.
        items(brandCards) { card ->
            Box(modifier = Modifier.clickable { onClickCard(card) }) {
            }
        }
    }
}

@Composable
private fun BrandName(
    uiState: BrandTitleUiState,
    onTitleRendered: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .onGloballyPositioned {
                // onGloballyPositioned comes before the padding modifiers, so the reported height
                // in pixels includes the top and horizontal padding. It runs on every layout pass
                // that repositions the block, so the callback can receive the same height many
                // times.
                onTitleRendered(it.size.height)
            }
            .padding(horizontal = spacing_S_PLUS)
            .padding(top = spacing_M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A non-blank headerText is loaded as an image that replaces the text name. Null, empty or
        // whitespace-only values fall back to the plain name.
        if (!uiState.headerText.isNullOrBlank()) {
            GlideAsyncImage(
                Modifier.height(32.dp),
                Modifier.fillMaxHeight(),
                model = uiState.headerText,
                contentScale = ContentScale.Fit
            )
        } else {
            Text(
                text = uiState.name,
                modifier = Modifier.setContentDesc(ListingContentDescription.TV_LISTING_BRAND_TITLE.value),
                style = LatinStyle.L_Bold.mergeLineHeightStyle(32.sp)
            )
        }
        // The subtitle is always shown, whichever form the name above it takes.
        Text(
            text = uiState.subTitle,
            modifier = Modifier
                .padding(top = spacing_XS_PLUS)
                .setContentDesc(ListingContentDescription.TV_LISTING_BRAND_SUBTITLE.value),
            style = textStyle.XS_Bold,
            color = fill2
        )
    }
}

@Composable
private fun CtaBar(
    uiState: BrandTitleUiState,
    onPronunciationClick: (String) -> Unit,
    onToolTipTrigger: (rawOffsetX: Float) -> Unit,
    favBrands: Flow<Map<GenderType, List<String>>>,
    onModifyBrandFav: (brandId: String, gender: GenderType, liked: Boolean) -> Unit,
) {
    // The fixed 42dp height is filled by both children, which gives each button a full-height tap
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (uiState.showPronunciation) {
            BrandPronunciation(
                Modifier.padding(start = spacing_S_PLUS),
                uiState,
                onPronunciationClick,
                onToolTipTrigger
            )
        }
        FavBrand(uiState, favBrands, onModifyBrandFav)
    }
}

@Composable
private fun FavBrand(
    uiState: BrandTitleUiState,
    favBrands: Flow<Map<GenderType, List<String>>>,
    onModifyBrandFav: (brandId: String, gender: GenderType, liked: Boolean) -> Unit,
) {
    // liked stays false until the flow emits. A flow that never emits, as in the preview, keeps
    // the unliked icon and text.
    val liked by rememberBrandLikedFlow(favBrands, uiState.gender, uiState.id)
        .collectAsStateWithLifecycle(false)
    // Keyed on liked, so the icon and string pair is rebuilt only when the liked status flips.
    val favIconAndText by remember(liked) {
        mutableStateOf(
            if (liked) {
                R.drawable.ic_heart_red to R.string.listing_plp_brandplp_collection
            } else {
                R.drawable.ic_heart_default to R.string.listing_plp_brandplp_collectbrand
            }
        )
    }
    val (iconId, textId) = favIconAndText
    // scale is both the heart's alpha and the animation switch. At 1 the icon is visible. At 0 the
    // icon is invisible and the Lottie animation is composed.
    var scale by remember { mutableFloatStateOf(1F) }
    // The heart icon is hidden while the favourite animation plays
    val showFavAnim by remember { derivedStateOf { scale == 0F } }
    var isPlay by remember { mutableStateOf(false) }
    // Runs at first composition with isPlay false, so it does nothing then. After a tap sets
    // isPlay, the next change of liked clears the flag. Only a change to true sets scale to 0 and
    // starts the animation. A liked change that arrives without a tap, such as an update from
    // elsewhere, leaves isPlay false and plays nothing.
    LaunchedEffect(liked) {
        if (isPlay) {
            isPlay = false
            if (liked) {
                scale = 0F
            }
        }
    }
    Box(
        Modifier
            .fillMaxHeight()
            .padding(start = spacing_XS),
        contentAlignment = Alignment.CenterStart) {

        Row(
            modifier = Modifier
                .fillMaxHeight()
                .debounceClickable {
                    // isPlay is set before the callback, so it is already true when the resulting
                    // liked change reaches the effect above. The callback asks for the opposite of
                    // the current status.
                    isPlay = true
                    onModifyBrandFav(uiState.id, uiState.gender, !liked)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = iconId),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = spacing_XXS + spacing_XS)
                    .size(ICON_SIZE.dp)
                    .graphicsLayer {
                        // Alpha 0 hides the icon but keeps its space, so the text beside it does
                        // not shift while the animation plays.
                        alpha = scale
                    }
                    .setContentDesc(ListingContentDescription.BTN_LISTING_ADD_TO_FAV.value)
            )
            Text(
                modifier = Modifier
                    .padding(start = spacing_XS),
                text = stringResource(id = textId),
                style = textStyle.M_Bold
            )
        }
        // The animation exists only while scale is 0. Leaving composition drops its progress, so
        // each new like starts it from the beginning.
        if (showFavAnim) {
            val lottieComposition by rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(R.raw.fav_brand),
                imageAssetsFolder = "images/"
            )
            // With the default single iteration, progress runs once from 0 to 1, and it stays 0
            // until the composition has loaded.
            val progress1 by animateLottieCompositionAsState(lottieComposition)
            LottieAnimation(
                composition = lottieComposition,
                progress = { progress1 },
                modifier = Modifier.size(40.dp),
            )
            LaunchedEffect(progress1) {
                // Reaching the last frame restores scale to 1. This shows the heart again and
                // removes the animation from composition.
                if (progress1 == 1F) {
                    scale = 1F
                }
            }
        }
    }
}

@Preview
@Composable
fun BrandTitleViewPreview() {
    PreviewHelper()
    val brandHeader = BrandHeaderUiState(
        "",
        "headerTitle",
        "headerSubtitle",
        BsfImageScale.WIDE_SCREEN,
        null,
        null,
    )
    // Names differ per card.
    val brandCards = (0..4).map {
        BrandCardUiState(image = "", title = "BrandCard $it")
    }
    val uiState = BrandTitleUiState(
        "",
        GenderType.WOMAN,
        "Adidas",
        "100项",
        "Brand Description",
        true,
        true,
        brandHeader,
        brandCards,
    )
    // flowOf() with no values emits nothing, so the preview always shows the unliked favourite
    // state.
    BrandTitleView(
        uiState = uiState,
        onPronunciationClick = {},
        onStoryToggle = { _, _ -> },
        onToolTipTrigger = {},
        onClickCard = {},
        onTitleRendered = {},
        favBrands = flowOf(),
        onModifyBrandFav = { _, _, _ -> }
    )
}

@Composable
fun HeaderImage(
    uiState: BrandHeaderUiState,
    onClickHeaderImage: (String?, String?) -> Unit,
) {
    // Height follows the image scale's aspect ratio; for example, with a ratio of 2 and a width of
    // 360dp, the height is 180dp. Without a scale it falls back to a square.
    Box(
        Modifier
            .fillMaxWidth()
            .aspectRatio(uiState.imageScale?.aspectRatio ?: 1F)
            .clickNoIndication {
                onClickHeaderImage(uiState.title, uiState.deepLink)
            },
    ) {
        // A null image is passed as an empty model instead of null.
        GlideAsyncImage(
            modifier = Modifier.fillMaxSize(),
            model = uiState.image ?: "",
            contentScale = ContentScale.Crop,
        )
        // Children of a Box are drawn in order, so this gradient lies over the image and under the
        // text. It appears only when hasText is true.
        if (uiState.hasText) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(*uiState.gradientStops)),
            )
        }
        // Title and subtitle sit at the bottom, centred, one line each, and ellipsised. Null
        // values become empty strings, so each Text still takes up its line.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(spacing_M)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(spacing_XS),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = uiState.title ?: "",
                color = text3,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.XS,
            )
            Text(
                text = uiState.subtitle ?: "",
                color = text3,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.M_Bold,
            )
        }
    }
}

@Composable
fun BrandPronunciation(
    modifier: Modifier = Modifier,
    uiState: BrandTitleUiState,
    onPronunciationClick: (String) -> Unit,
    onToolTipTrigger: (rawOffsetX: Float) -> Unit,
) {
    val composition = rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.lottie_pronunciation),
        imageAssetsFolder = "pronunciations"
    )
    // Int.MAX_VALUE iterations keep the animation looping for as long as isPlayingAudio stays
    // true.
    val progress = animateLottieCompositionWithRestartAsState(
        composition = composition.value,
        isPlaying = uiState.isPlayingAudio,
        iterations = Int.MAX_VALUE
    )
    Row(
        modifier = modifier
            .fillMaxHeight()
            .clickNoIndication {
                // Only the brand id is passed, so the caller decides what to play and reports back
                // through isPlayingAudio.
                onPronunciationClick(uiState.id)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LottieAnimation(
            composition = composition.value,
            progress = { progress.value },
            modifier = Modifier
                .size(ICON_SIZE.dp)
                .onGloballyPositioned {
                    // positionInRoot().x is the icon's left edge in root pixels. The value is
                    // adjusted by getToolTipOffsetX and reported again on every layout pass that
                    // moves the icon.
                    onToolTipTrigger.invoke(getToolTipOffsetX(it.positionInRoot().x))
                },
        )
        Text(
            modifier = Modifier.padding(start = spacing_XS),
            text = localizedString(R.string.listing_plp_brand_pronunciation),
            style = textStyle.M_Bold
        )
    }
}

// Shifts the raw x position left by half the icon width so the tooltip is centred on the icon
fun getToolTipOffsetX(rawOffsetX: Float): Float {
    // For example, if ICON_SIZE converts to 40 px, a raw x of 100 becomes 100 − 40 / 2 = 80.
    val iconSize = ICON_SIZE.dp2px
    return rawOffsetX - iconSize / 2
}
