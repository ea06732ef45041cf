package com.raldeno.discoveryslice.detail

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.getStatusBarHeight
import com.raldeno.appservice.discovery.Reaction
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.BaseDetailFragment
import com.raldeno.discoveryslice.common.DiscoveryContentDescription
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.discoveryslice.common.ui.LikeAnimationState
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.discovery.toReaction
import com.raldeno.pandakit.navigations.DiscoveryDetailParameter
import com.raldeno.pandakit.utils.edgeToEdgeDisplay
import com.raldeno.pandakit.utils.loadGif
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ArticleDetailFragment : BaseDetailFragment() {
    /**
     * Built from the navigation args. With no parameter, the page is treated as not simple.
     */
    override val viewModel: ArticleDetailViewModel by viewModel {
        parametersOf(
            args.code,
            parameter?.isSimplePage ?: false,
        )
    }

    private val argsLazy = navArgs<ArticleDetailFragmentArgs>()

    /**
     * Parsed once, on first access. Missing params give a null parameter rather than an error.
     */
    private val parameterLazy = lazy {
        args.params?.let { moshi.adapter(DiscoveryDetailParameter::class.java).fromJson(it) }
    }

    val args: ArticleDetailFragmentArgs
        get() = argsLazy.value

    val parameter: DiscoveryDetailParameter?
        get() = parameterLazy.value

    // Cover of the first page of the loaded article, or empty while nothing has loaded
    private val coverUrl: String
        get() = (viewModel.articleData.latest as? Result.Success)?.data?.images?.firstOrNull()?.coverUrlText.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        edgeToEdgeDisplay()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        observeDialogChannel()
        binding.root.setContentDesc(DiscoveryContentDescription.PAGE_LANDING_DISCOVERY_ARTICLE.value)
        binding.detailView.apply {
            setContent {
                // The status bar height is passed as top padding because the page is set up edge
                // to edge in onCreate.
                ArticleDetailScreen(
                    topBarPaddingValue = getStatusBarHeight(),
                    viewModel = viewModel,
                    reactionViewModel = reactionViewModel,
                    onClickBack = { onToolbarBack() },
                    onClickShare = { onSocialShare(it) },
                    onClickImage = { showBottomSheet(it) },
                    onClickLikedButton = { onClickLikedButton(it) },
                    onDoubleClickedMainContent = { liked, title ->
                        onDoubleClickedMainContent(liked, title)
                    },
                )
            }
        }
    }

    private fun onClickLikedButton(reactionData: DiscoveryReactionData) {
        // The count sent is the one shown when tapped. The action comes from the tapped state
        // through toReaction.
        reactionViewModel.updateReaction(
            itemCode = reactionData.code,
            coverUrl = reactionData.coverUrl,
            action = reactionData.isLiked.toReaction(),
            likeCount = reactionData.count,
            logLikeClick = { trackLikeClick(reactionData) },
        )
    }

    private fun onDoubleClickedMainContent(
        liked: LikedState,
        title: String,
    ) {
        Logger.debug("Double clicked $liked")
        // The like animation plays on every double click, liked or not, and the icon hides itself
        // once the GIF finishes.
        binding.likeIcon!!.apply {
            visibility = View.VISIBLE
            loadGif(R.drawable.ic_content_like, useCache = true) {
                visibility = View.GONE
            }
        }

        // A double click never unlikes: on content that is already liked only the animation plays
        // and no reaction is sent.
        if (liked.isLiked) return

        // The rotate state is set before the reaction request, so the animation does not wait for
        // the result.
        viewModel.likeAnimationState.value = LikeAnimationState.ROTATE

        // unliked -> liked
        reactionViewModel.updateReaction(
            itemCode = args.code,
            coverUrl = coverUrl,
            action = Reaction.LIKE,
            likeCount = liked.count,
            logLikeClick = {
                trackLikeClick(
                    reactionData =
                        DiscoveryReactionData(
                            code = args.code,
                            isLiked = true,
                            count = liked.count,
                            title = title,
                            type = DiscoverySourceType.LIKE,
                            coverUrl = coverUrl,
                        ),
                )
            },
        )
    }
}
