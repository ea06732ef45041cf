/*
 * Holds the display data and interactive state for one video detail page, built from a
 * DiscoveryDetail by fromDetail. The video height moves within minVideoHeight..maxVideoHeight:
 * onNewDelta adds scroll deltas clamped to that range, and scrollEndingAction then snaps any
 * in-between height to one end. Compose state fields such as videoHeight, loading, expanded and
 * guideState drive recomposition, while text and labels are derived once at construction. The
 * guide flag is read from KeyValueStore and written back to it on every assignment.
 */
package com.raldeno.discoveryslice.video.data

import android.text.Html
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.media3.exoplayer.ExoPlayer
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.appservice.discovery.DiscoveryDetail
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.ui.BOTTOM_BAR_HEIGHT
import com.raldeno.discoveryslice.video.SCREEN_HEIGHT
import com.raldeno.discoveryslice.video.shouldShowDiscoveryVideoGuide
import com.raldeno.pandakit.uimodel.ThumbnailUiState

/**
 * Max tags to display on the normal detail page.
 */
private const val MAX_TAG_COUNT = 6

/**
 * Fling speed in either direction at or beyond which the fling direction, not the position,
 * decides where scrollEndingAction snaps.
 */
private const val SLIDE_VELOCITY_THRESHOLD = 500f

/**
 * UI state of a single video detail page.
 *
 * Only the constructor properties take part in equals and hashCode.
 */
data class VideoDataUiState(
  val code: String,
  val title: String,
  private val desc: String,
  val videoUrl: String,
  val coverUrl: String,
  val products: List<ProductSummary>,
  val tags: List<String>,
  val category: String,
  val categoryId: String,
  val publicationDate: String,
  val likeCount: Int,
  val liked: Boolean,
  val maxVideoHeight: Float,
  val minVideoHeight: Float,
  val isSimplePage: Boolean,
  private val hasRecommendations: Boolean
) {
  val heightRange: Float = maxVideoHeight - minVideoHeight
  /**
   * Snap boundary for scrollEndingAction: with max 1600 and min 400, heights below 1000 snap down
   * to 400.
   */
  val midHeight = (maxVideoHeight + minVideoHeight) / 2

  // Compose state backing the UI
  var videoHeight by mutableStateOf(maxVideoHeight)
  val heightAnimatable: Animatable<Float, AnimationVector1D> = Animatable(maxVideoHeight)
  var loading by mutableStateOf(false)
  var thumbnail by mutableStateOf<ThumbnailUiState?>(null)
  var coverBitmap by mutableStateOf<ImageBitmap?>(null)
  /**
   * Null means not set yet; canShowRecommendations treats any non-null value, true or false, as
   * allowing recommendations.
   */
  var guideState by mutableStateOf<Boolean?>(null)
  var expanded by mutableStateOf(false)
  var visible by mutableStateOf(true)
  var player by mutableStateOf<ExoPlayer?>(null)
  var reactionState by mutableStateOf<Boolean?>(null)

  /**
   * Once a scroll ends in between, snaps the video height to its min or max,
   * depending on the current position and the fling velocity.
   */
  val scrollEndingAction: (velocity: Float) -> Unit = { velocity ->
    if (videoHeight != minVideoHeight && videoHeight != maxVideoHeight) {
      val midWay = videoHeight < midHeight
      val throwLUp500 = velocity <= -SLIDE_VELOCITY_THRESHOLD
      val dragDown500 = velocity >= SLIDE_VELOCITY_THRESHOLD
      // A fast downward fling always wins. With min 400 and max 1600, height 900 and velocity 600
      // snaps to 1600, while height 1200 and velocity -600 snaps to 400.
      videoHeight = if ((midWay || throwLUp500) && !dragDown500) minVideoHeight else maxVideoHeight
    }
  }

  /**
   * Clamps so the height never leaves the range, e.g. height 500 plus delta -200 with min 400
   * gives 400.
   */
  val onNewDelta: (newDelta: Float) -> Unit = { newDelta ->
    videoHeight = (videoHeight + newDelta).coerceIn(minVideoHeight, maxVideoHeight)
  }

  /**
   * Seeded from the stored flag when the state is built; the setter persists each new value so
   * later pages read it.
   */
  var shouldShowGuide: Boolean? = KeyValueStore.shouldShowDiscoveryVideoGuide
    set(value) {
      field = value
      KeyValueStore.shouldShowDiscoveryVideoGuide = value
    }

  val productCountText: String = products.size.toString()

  /**
   * Parses desc as legacy-mode HTML and trims surrounding whitespace, so an empty desc gives empty
   * text.
   */
  val spannedDescription: CharSequence = Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY).trim()

  private val plainDescription: String = spannedDescription.toString().replace("\n", " ")

  /**
   * Newlines were flattened above so the title and description read as one run; with an empty
   * description this ends in two spaces.
   */
  val displayTitle: String = "$title  $plainDescription"

  val fullContentLabel: String = localizedString(R.string.discovery_detailpage_content_full)

  /**
   * Plain field rather than Compose state, so changing it does not trigger recomposition.
   */
  var hasUserInteracted: Boolean = false

  var detailMode: Boolean = false

  val toggleIconRes: Int
    /**
     * Reads the Compose-backed visible flag, so a composable using this icon updates when
     * visibility toggles.
     */
    @DrawableRes get() = if (visible) {
      R.drawable.ic_discovery_content_show
    } else {
      R.drawable.ic_discovery_content_hide
    }

  /**
   * Exact float comparison; it holds because both clamping and snapping assign maxVideoHeight
   * itself.
   */
  val isFullyExpanded: Boolean
    get() = videoHeight == maxVideoHeight

  fun shouldAutoPlay(): Boolean = hasRecommendations && !expanded && !loading

  fun canShowRecommendations(): Boolean =
    hasRecommendations && (guideState != null || shouldShowGuide == true)

  fun canShowGuide(): Boolean =
    hasRecommendations && shouldShowGuide == true

  companion object {
    /**
     * The max video height is the screen height without the status bar, the navigation bar
     * and the bottom bar; the min video height is a quarter of the screen height.
     */
    fun fromDetail(
      detail: DiscoveryDetail,
      navigationBarHeight: Int,
      isSimplePage: Boolean,
      hasRecommendations: Boolean
    ): VideoDataUiState {
      // Null fields become empty strings or lists; simple pages get no tags, others keep at most
      // six, and the date is formatted yyyy-MM-dd.
      return VideoDataUiState(
        code = detail.code,
        title = detail.title,
        desc = detail.description.orEmpty(),
        videoUrl = detail.video?.url.orEmpty(),
        coverUrl = detail.video?.coverImage?.xs?.url.orEmpty(),
        products = detail.products.orEmpty(),
        tags = if (isSimplePage) emptyList() else detail.tags.orEmpty().take(MAX_TAG_COUNT),
        category = detail.category.orEmpty(),
        categoryId = detail.categoryId.orEmpty(),
        publicationDate = detail.publicationDate?.toString("yyyy-MM-dd").orEmpty(),
        likeCount = detail.likeCount,
        liked = detail.liked,
        maxVideoHeight = SCREEN_HEIGHT - (statusBarHeight + navigationBarHeight + BOTTOM_BAR_HEIGHT.value.dp2px),
        minVideoHeight = SCREEN_HEIGHT * 0.25f,
        isSimplePage = isSimplePage,
        hasRecommendations = hasRecommendations
      )
    }
  }
}
