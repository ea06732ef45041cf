/*
 * Draws a "new in" brand strip: a clickable title block above a horizontally draggable grid of
 * brand cards, then a spacer. NewInView stacks NewInTitleView and NewInContentView and hands both
 * the same state, reset key and callbacks. Each click first reports a position and item to
 * onElementClicked, then calls NewInUiState.openNewInLandingPage. Impressions go to
 * onElementImpressed through onMoreThanHalfVisible, keyed by resetKey. Position 0 is the title,
 * cards use index + 1, and the grid itself and its drag trigger both pass 99999. When
 * uiState.empty is true, cards draw only their background, scrolling is off and card clicks are
 * ignored.
 */
package com.raldeno.homeslice.views.newin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.views.draggable.DraggableGrid
import com.raldeno.appkit.ui.views.draggable.DraggableRowUiState
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.recommendation.RecommendationBrand
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.NewInItemUiState
import com.raldeno.homeslice.models.NewInUiState
import com.raldeno.homeslice.models.NewInWidget
import com.raldeno.pandakit.utils.rememberAndSaveLazyGridState

@Composable
fun NewInView(
	uiState: NewInUiState,
	resetKey: () -> Int,
	onElementClicked: (Int, NewInItemUiState?) -> Unit,
	onElementImpressed: (Int) -> Unit
) {

	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {

		// The title comes before the grid, so the title block always sits above the cards in the
		// column.
		NewInTitleView(uiState, resetKey, onElementClicked, onElementImpressed)

		NewInContentView(uiState, resetKey, onElementClicked, onElementImpressed)

		// divider
		HorizontalSpacer(height = spacing_S_PLUS + spacing_XXXS)
	}
}

@Composable
fun NewInTitleView(
	uiState: NewInUiState,
	resetKey: () -> Int,
	onElementClicked: (Int, NewInItemUiState?) -> Unit,
	onImpressed: (Int) -> Unit
) {

	Column(
		modifier = Modifier
			.fillMaxWidth()
			.padding(spacing_S_PLUS)
			.padding(top = spacing_XXXS)
			.clickNoIndication {
				// The click is reported with position 0 and no item before navigation starts, so
				// the callback runs ahead of the landing page opening.
				onElementClicked(0, null)
				// Called with no brand argument, unlike the card click, which passes the tapped
				// card's brandId.
				NewInUiState.openNewInLandingPage()
			}
			.onMoreThanHalfVisible(
				keyProvider = resetKey,
				onMoreThanHalfVisible = { onImpressed(0) }
			),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {

		Row(
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically,
		) {

			Text(
				modifier = Modifier.weight(1f),
				text = uiState.title,
				maxLines = 1,
				overflow = TextOverflow.Ellipsis,
				style = textStyle.L_Bold
			)

			Icon(
				painter = painterResource(R.drawable.ic_chevron_right_small),
				contentDescription = null,
			)
		}

		// The minimum width of 74dp gives the fill6 block a visible size while the strip is empty.
		// When there is data, the background becomes fully transparent.
		Text(
			modifier = Modifier
				.defaultMinSize(minWidth = 74.dp)
				.background(if (uiState.empty) fill6 else fillBg.copy(alpha = 0F)),
			text = uiState.state.subTitle,
			maxLines = 1,
			overflow = TextOverflow.Ellipsis,
			color = text2,
			style = textStyle.S
		)
	}
}

@Composable
fun NewInContentView(
	uiState: NewInUiState,
	resetKey: () -> Int,
	onElementClicked: (Int, NewInItemUiState?) -> Unit,
	onElementImpressed: (Int) -> Unit
) {

	// The grid state comes from uiState and is passed as the DraggableGrid state below, so scroll
	// position follows that helper's remember-and-save handling.
	val scrollState = rememberAndSaveLazyGridState(uiState)

	// The second, positional Modifier carries the impression for the grid as a whole, separate
	// from the per-card impressions in the item lambda. itemWidth adds spacing_S to viewItemWidth
	// so that each step matches one card plus the spacedBy gap.
	DraggableGrid(
		modifier = Modifier
			.fillMaxWidth()
			.height(NewInUiState.viewItemHeight),
		Modifier.onMoreThanHalfVisible(
			keyProvider = resetKey,
			onMoreThanHalfVisible = { onElementImpressed(99999) }
		),
		contentPadding = PaddingValues(start = spacing_S_PLUS),
		horizontalArrangement = Arrangement.spacedBy(spacing_S),
		uiState = DraggableRowUiState(
			list = uiState.state.items,
			onTrigger = {
				onElementClicked(99999, null)
				NewInUiState.openNewInLandingPage()
			},
			itemWidth = NewInUiState.viewItemWidth + spacing_S,
			indicatorUiState = uiState.indicator,
		),
		userScrollEnabled = !uiState.empty,
		state = scrollState
	) { item, index ->
		NewInItemView(
			modifier = Modifier
				.clickNoIndication {
					// Placeholder cards are still drawn when empty, so this guard stops taps on
					// them from reporting or navigating.
					if (!uiState.empty) {
						// The index is offset by one so that the first card reports 1, leaving 0
						// for the title.
						onElementClicked(index + 1, item)
						NewInUiState.openNewInLandingPage(item.brandId)
					}
				}
				.onMoreThanHalfVisible(
					keyProvider = resetKey,
					onMoreThanHalfVisible = { onElementImpressed(index + 1) }
				),
			uiState = uiState,
			item = item
		)
	}
}

@Composable
fun NewInItemView(
	modifier: Modifier,
	uiState: NewInUiState,
	item: NewInItemUiState
) {
	// The fixed width and fill6 background are applied even when empty, so each placeholder card
	// shows as a filled block of card width.
	Column(
		modifier = modifier
			.width(NewInUiState.viewItemWidth)
			.background(fill6),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {

		if (!uiState.empty) {
			// A missing image URL is replaced with an empty string, because NewInImageView takes a
			// non-null String.
			NewInImageView(Modifier, item.image ?: "")

			// brand name
			item.brandName?.let {
				Text(
					modifier = Modifier
						.fillMaxWidth()
						.padding(horizontal = spacing_XS_PLUS),
					text = it,
					maxLines = 2,
					textAlign = TextAlign.Center,
					overflow = TextOverflow.Ellipsis,
					style = LatinStyle.XS_Bold,
				)
			}

			// The quantity line is shown only when quantityText is non-null, just as the brand
			// name above it is shown only when brandName is non-null.
			item.quantityText?.let {
				Text(
					modifier = Modifier
						.fillMaxWidth()
						.padding(
							horizontal = spacing_XS_PLUS,
							vertical = spacing_XXXS
						)
						.align(Alignment.CenterHorizontally),
					text = it,
					maxLines = 1,
					textAlign = TextAlign.Center,
					fontWeight = FontWeight.Bold,
					overflow = TextOverflow.Ellipsis,
					style = textStyle.XS_Bold
				)
			}
		}
	}
}

@Composable
fun NewInImageView(
	modifier: Modifier,
	url: String
) {

	// Padding is applied before aspectRatio(1F), so the image area is a square sized to the card
	// width minus the horizontal padding.
	Box(
		modifier = modifier
			.padding(spacing_S, spacing_S, spacing_S, spacing_XS_PLUS)
			.fillMaxWidth()
			.aspectRatio(1F),
		contentAlignment = Alignment.TopStart
	) {
		// With BlendMode.Modulate, the image colours are multiplied by fill6, which tints the
		// picture to the card background.
		GlideAsyncImage(
			model = url,
			modifier = Modifier.fillMaxSize(),
			colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate)
		)
	}
}

@Preview
@Composable
private fun NewInViewPreview() {

	PreviewHelper()

	// The preview widget gets ten identical brands, which is enough to fill and scroll the grid.
	val mockModel = NewInWidget("新品•尝鲜", GenderType.WOMAN, LinkedHashMap()).also {
		it.brands = ArrayList<RecommendationBrand>(10).also { list ->

			for (index in 0..9) {
				list += RecommendationBrand(
					brandId = "",
					brandName = "GANNI",
					numberOfProducts = 47,
					dateRange = null,
					source = null,
					products = emptyList()
				)
			}
		}
	}
	// Reset key 0 and no-op callbacks are used, so clicks and impressions in the preview do
	// nothing.
	NewInView(NewInUiState(mockModel), { 0 }, { _, _ -> }, {})
}
