/*
 * Shows a settings list with one row for each visible subscription type, followed by a single
 * toggle row, and opens the channel screen when a topic row is tapped. The view model is reloaded
 * once per fragment instance in onCreate, and it refetches when an application-start event
 * arrives. The fragment only receives that event between onStart and onStop, because it registers
 * on the event bus there. Results come back through one-shot event observers bound to the view
 * lifecycle: a refresh shows loading, a success rebinds the rows, and a failure shows a message
 * bar.
 */
package com.raldeno.accountslice.fragments.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.raldeno.accountslice.R
import com.raldeno.accountslice.adapters.SubscriptionAdapter
import com.raldeno.accountslice.adapters.SubscriptionItem
import com.raldeno.accountslice.databinding.FragmentSubscriptionBinding
import com.raldeno.accountslice.decoration.SubscriptionSectionHeaderDecoration
import com.raldeno.accountslice.viewmodels.SubscriptionViewModel
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.itemdecoration.LinearPaddingItemDecoration
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.pandakit.events.ApplicationLifecycleEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.roundToInt

/**
 * Top-level values shared by every instance; 32dp and the spacing_M value are converted to pixels
 * once.
 */
private var sectionHeaderHeight = 32.dp2px
private val sectionTitlePadding = spacing_M.value.dp2px

class SubscriptionFragment : BaseFragment<FragmentSubscriptionBinding>(), ApplicationLifecycleEvent {
    private val subscriptionAdapter by lazy { SubscriptionAdapter() }
    private val subscriptionViewModel by viewModel<SubscriptionViewModel>()

    private fun observeResult() {
        // A refresh event shows the loading indicator, and the fetch-state observer below hides
        // it.
        subscriptionViewModel.getRefreshEvent().observe(viewLifecycleOwner, EventObserver {
            showLoading(false)
        })

        subscriptionViewModel.getFetchState().observe(viewLifecycleOwner, EventObserver { result ->
            dismissLoading(false)
            when (result) {
                is Result.Success -> {
                    // The rows stay the same; rebinding them shows the fetched subscription state.
                    subscriptionAdapter.notifyDataSetChanged()
                }

                is Result.Failure -> {
                    showMessageBar(result.message)
                }

                else -> {}
            }
        })
    }

    /**
     * Only reached while registered on the EventBus, so a start event that arrives while the
     * fragment is stopped does not trigger a fetch.
     */
    override fun onApplicationStart(owner: LifecycleOwner) {
        subscriptionViewModel.fetchSubscriptionData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate rather than onViewCreated, so recreating the view does not reload the
        // data.
        subscriptionViewModel.reload()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before the base implementation runs, so it is already set when
        // super.onCreateView executes.
        binding = FragmentSubscriptionBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister call in onStop, so the bus holds this fragment only while it
        // is started.
        EventBus.register(ApplicationLifecycleEvent::class, this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.unregister(ApplicationLifecycleEvent::class, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.account_me_setting_book_message.localizedString())

        binding.rvSubscription.adapter = subscriptionAdapter
        // Divider under each topic row, except after the last topic and the last child
        binding.rvSubscription.addItemDecoration(
            LinearPaddingItemDecoration(1.dp2px.roundToInt(), R.color.fill6.colorInt()) {
                // Reads the list from the adapter at draw time, so the divider rule follows the
                // currently submitted rows.
                val currentList = (binding.rvSubscription.adapter as BaseListAdapter<*>).currentList
                // Example: with 3 topics plus the toggle, rows 0 and 1 get a divider. Row 2 is the
                // last topic (2+1 == 3), and row 3 is the last child (3+1 == 4 items in the
                // list).
                it.adapterPosition + 1 != currentList.filter { item ->
                    item is SubscriptionItem && item.itemType == SubscriptionItem.CellType.TOPIC
                }.size &&
                        it.adapterPosition + 1 != currentList.size
            }
        )
        // The trailing lambda returns true for every item.
        binding.rvSubscription.addItemDecoration(
            SubscriptionSectionHeaderDecoration(
                headerHeight = sectionHeaderHeight.toInt(),
                padding = sectionTitlePadding.toInt(),
                textColor = R.color.text1.colorInt(),
                backgroundColor = R.color.fill6.colorInt()
            ) { true }
        )

        // Only TOPIC rows with a non-null topic navigate, so a tap on the toggle row does nothing
        // here.
        binding.rvSubscription.onItemClick { _, position, _ ->
            subscriptionAdapter.currentList[position]?.apply {
                if (this.itemType == SubscriptionItem.CellType.TOPIC) {
                    topic?.let {
                        // The topic travels as a Bundle under "subscriptionType". toBundle throws
                        // if SubscriptionType is neither Parcelable nor Serializable.
                        navigator.navigate(
                            R.id.subscriptionChannelFragment,
                            args = SubscriptionChannelFragmentArgs(it).toBundle()
                        )
                    }
                }
            }
        }

        // For example, visible types A and B give [TOPIC A, TOPIC B, TOGGLE]. The toggle is always
        // last, which the divider rule above relies on.
        subscriptionAdapter.submitList(
            subscriptionViewModel.getVisibleSubscriptionTypes().map {
                SubscriptionItem(SubscriptionItem.CellType.TOPIC, it)
            }.toMutableList().apply {
                add(SubscriptionItem(SubscriptionItem.CellType.TOGGLE))
            }
        )

        // Observers are attached after the list is submitted and are tied to viewLifecycleOwner,
        // so they are dropped when the view is destroyed.
        observeResult()
    }
}
