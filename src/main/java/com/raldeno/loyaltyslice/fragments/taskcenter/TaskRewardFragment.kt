/*
 * Shows a paged list of claimed task rewards, with an info button in the toolbar when a link was
 * passed in. onViewCreated sets up the views, then the accessibility descriptions, then the
 * observer. The adapter, the scroll listener and the observer all share one view model. The
 * observer turns each Result into loading, list, empty or retry UI. Scrolling to the position the
 * view model reports as last asks it for the next page, while retry reloads from the first page.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.taskcenter.TaskRewardAdapter
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.FragmentTaskRewardBinding
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskRewardViewModel
import com.raldeno.pandakit.automation.setupContentDescription
import org.koin.androidx.viewmodel.ext.android.viewModel

class TaskRewardFragment : BaseFragment<FragmentTaskRewardBinding>() {

    private val navArgs by navArgs<TaskRewardFragmentArgs>()

    private val viewModel by viewModel<TaskRewardViewModel>()

    /**
     * Lazy, so the adapter is built on first use, and it gets the same view model instance that
     * this fragment observes.
     */
    private val adapter: TaskRewardAdapter by lazy {
        TaskRewardAdapter(viewModel)
    }

    // Declared so that TaskRewardFragmentAspect can advise the fragment's creation.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun initView() {
        setTitle(localizedString(R.string.loyalty_gamification_center_claimed_page_title))
        // The info button is added only when the link argument is non-null and navToolbar exists;
        // otherwise no trailing items are set here.
        navArgs.link?.toUri()?.let { navLink ->
            navToolbar?.trailingNavItems = listOf(
                NavToolbar.NavItem(
                    iconDrawable = drawable(R.drawable.ic_task_center_toolbar_info),
                    onClickListener = View.OnClickListener {
                        openUri(navLink)
                    }
                )
            )
        }
        binding.rvTaskReward.run {
            adapter = this@TaskRewardFragment.adapter
            // The listener fires on every scroll callback, so loadMorePage is called each time the
            // last position is visible. If the layout manager is not a LinearLayoutManager, the
            // listener does nothing.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()?.let { position ->
                        if (viewModel.isLastPosition(position)) {
                            viewModel.loadMorePage()
                        }
                    }
                }
            })
        }
    }

    fun observeEvents() {
        // Because it is bound to viewLifecycleOwner, the observer is dropped when the view is
        // destroyed and is not doubled when the view is recreated.
        viewModel.rewardResult.observe(viewLifecycleOwner) { result ->
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }
            if (result is Result.Success) {
                adapter.submitList(result.value)
                // A null or empty list shows the empty placeholder. For example, a page with zero
                // rewards shows the empty view.
                binding.viewEmpty.visibility = if (result.value.isNullOrEmpty()) View.VISIBLE else View.GONE
            } else if (result is Result.Failure) {
                // Retry restarts from the first page rather than repeating the page that failed.
                showRetryError(R.id.task_reward_Container) {
                    viewModel.loadFirstPage()
                }
            }
        }
    }

    fun initContentDescriptions() {
        navToolbar?.setTitleContentDes(GamificationContentDescription.TV_REWARD_PAGE_TITLE.value)
        setupContentDescription(
            binding.tvTitle to GamificationContentDescription.TV_EMPTY_TIP,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before calling the base implementation, and the view it returns
        // becomes the fragment's root.
        binding = FragmentTaskRewardBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observing starts, so a result delivered at once on observe finds
        // the adapter attached.
        initView()
        initContentDescriptions()
        observeEvents()
    }

    // TaskRewardFragmentAspect advises each execution of this method.
    fun openUri(tcUri: Uri) {
        Navigator.openUri(tcUri)
    }
}
