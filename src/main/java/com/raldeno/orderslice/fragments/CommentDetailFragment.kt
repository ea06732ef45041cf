/*
 * Shows the comment page for one order item. The JSON in the params navigation argument is parsed
 * into a CommentModel, which is also passed to the Koin-provided OrderCommentViewModel. When the
 * view is created, the page renders at once if the model already holds comments; otherwise it asks
 * the view model to fetch them. Fetch results toggle loading, store the comments on the model and
 * render, or offer a retry. The confirm event opens the fitting feedback page.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.orderslice.R
import com.raldeno.orderslice.databinding.FragmentCommentDetailBinding
import com.raldeno.orderslice.models.CommentModel
import com.raldeno.orderslice.ui.CommentView
import com.raldeno.orderslice.viewmodels.OrderCommentViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 *  评论页
 */
class CommentDetailFragment : BaseFragment<FragmentCommentDetailBinding>() {
    private val args by navArgs<CommentDetailFragmentArgs>()
    /**
     * Parsed lazily on first access. It is null when params is absent or fromJson returns null,
     * and then nothing renders and no fetch starts.
     */
    private val commentModel: CommentModel? by lazy {
        args.params?.let { moshi.adapter(CommentModel::class.java).fromJson(it) }
    }

    val viewModel: OrderCommentViewModel by viewModel { parametersOf(commentModel) }

    override fun isBottomNavVisible(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentCommentDetailBinding.inflate(inflater, container, false)
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        commentModel?.let {
            if (it.comments != null) {
                renderContent()
            } else {
                viewModel.fetchOrderItemComments()
            }
        }
        // Registered whether or not comments were already present, so the confirm event is
        // observed in both paths.
        observeResult()
    }

    private fun observeResult() {
        viewModel.getFetchResult().observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }
            // With a null commentModel, only the loading state is handled and the result is
            // otherwise ignored.
            commentModel?.let { commentModel ->
                if (result is Result.Success) {
                    // Fetched comments are written onto the model, so the following renderContent
                    // reads them from there.
                    commentModel.comments = result.value
                    renderContent()
                } else if (result is Result.Failure) {
                    // Retry re-issues the same fetch, and its result comes back through this
                    // observer.
                    showRetryError(R.id.container) {
                        viewModel.fetchOrderItemComments()
                    }
                }
            }
        })

        viewModel.getConfirmEvent().observe(viewLifecycleOwner, EventObserver {
            navigator.navigateFittingFeedbackPage()
        })
    }

    private fun renderContent() {
        commentModel?.let { commentModel ->
            setTitle(viewModel.getDisplayText())
            // A later setContent replaces the earlier composition, so rendering again after a
            // retry does not stack views.
            binding.composeView.setContent {
                CommentView(
                    commentModel = commentModel,
                    viewStatus = viewModel.viewStatus.observeAsState(),
                    dimensionItems = viewModel.getDimensionItems(),
                    onPrimaryClick = viewModel::requestSubmit
                )
            }
        }
    }
}
