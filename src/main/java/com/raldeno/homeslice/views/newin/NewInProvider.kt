/*
 * Keeps one ComposeView and one NewInUiState per NewIn widget title, and shows that widget in a
 * RecyclerView through Compose. Both bindItem and bindWidget write the title's state, then call
 * onItemUpdated. onItemUpdated makes the view visible again and sets its content inside an
 * ImpressionRootNode, using the module index for the click and impression callbacks. hide
 * collapses a title's view until its next update. The two maps link the view holder, the outside
 * callers and the render lambda, so a view must be bound through bindItem before bindWidget can
 * draw into it.
 */
package com.raldeno.homeslice.views.newin

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.models.NewInItemUiState
import com.raldeno.homeslice.models.NewInUiState
import com.raldeno.homeslice.models.NewInWidget
import com.raldeno.pandakit.utils.ABTest
import com.raldeno.pandakit.utils.ExperimentAble
import com.raldeno.pandakit.utils.getSelectedRaw

internal class NewInProvider(
    private val rootRect: State<Rect?>,
    private val resetKey: State<Int>,
) : ViewHolderProvider<NewInWidget> {
    /**
     * Keyed by title, so a widget with the same title as an earlier one takes over that entry and
     * its view.
     */
    private val composeViews = mutableMapOf<String, ComposeView>()
    private val uiStates = mutableMapOf<String, NewInUiState>()

    inner class NewInViewHolder(
        val composeView: ComposeView
    ) : BaseViewHolder<NewInWidget>(composeView) {
        override fun bindItem(view: View, item: NewInWidget?, position: Int) {
            // Binding stops without touching either map when the view is not a ComposeView, the
            // item is null, or its title is null.
            val composeView = view as? ComposeView ?: return
            val data = item ?: return
            val title = data.title ?: return
            composeViews[title] = composeView
            uiStates[title] = NewInUiState(data)
            // The holder's adapter position is used as the module index passed to the analytics
            // callbacks.
            onItemUpdated(bindingAdapterPosition, title)
        }
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<NewInWidget> = NewInViewHolder(
        ComposeView(parent.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
    )

    override fun isItemBoundToView(item: Any?): Boolean {
        return item is NewInWidget
    }

    /**
     * Setting height to 0 together with GONE collapses the space; onItemUpdated undoes both when
     * the title is drawn again.
     */
    fun hide(title: String) {
        composeViews.filter { it.key == title }.forEach {
            it.value.apply {
                this.visibility = View.GONE
                this.layoutParams?.height = 0
            }
        }
    }

    /**
     * Only stores new state and redraws. If bindItem has not yet recorded a view for this title,
     * onItemUpdated finds no view and nothing is drawn until the holder binds.
     */
    fun bindWidget(newInWidget: NewInWidget, moduleIndex: Int) {
        val title = newInWidget.title ?: return
        uiStates[title] = NewInUiState(newInWidget)
        onItemUpdated(moduleIndex, title)
    }

    // Shows the view bound to the title again and renders its current ui state
    private var onItemUpdated: (Int, String) -> Unit = { index: Int, title: String ->
        composeViews[title]?.also {
            // Visibility and height are reset only after a hide, so a visible view keeps whatever
            // layout params it already has.
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
                it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // The click and impression lambdas look up uiStates[title] when they fire rather than
            // using the captured uiState, so they report the latest state stored for the title; a
            // click reports an empty title if that state is missing.
            uiStates[title]?.also { uiState ->
                val onElementClicked = { elementIndex: Int, item: NewInItemUiState? ->
                    analytic_onElementClicked(
                        index,
                        uiStates[title]?.title ?: "",
                        elementIndex,
                        item
                    )
                }

                val onElementImpressed = { elementIndex: Int ->
                    analytic_onElementImpressed(
                        index,
                        uiStates[title],
                        elementIndex
                    )
                }

                // Each update replaces the view's whole composition, and the experiment is read
                // again on every update.
                it.setContent {
                    // The transform ignores its argument and always returns the current rootRect
                    // value; remember keys it on the rootRect State object.
                    ImpressionRootNode(
                        rectTransform = remember(rootRect) {
                            { _: Rect? -> rootRect.value }
                        },
                    ) {
                        // The selected BrandNewIn variant, or the experiment's default, picks the layout
                        val experiment: ExperimentAble<ABTest.BrandNewIn> = ABTest.BrandNewIn
                        val variants = experiment.variants
                        // Null when no raw value is selected or no BrandNewIn entry has that raw
                        // value; the check below then uses the experiment's default.
                        val selectedVariant = experiment.getSelectedRaw()?.let { raw ->
                            ABTest.BrandNewIn.values().firstOrNull { variant -> variant.raw == raw }
                        }
                        // For example, with nothing selected and a default listed in variants,
                        // NewInView is used; otherwise NewInContent.
                        if (
                            variants.contains(
                                selectedVariant ?: experiment.default
                            )
                        ) {
                            NewInView(
                                uiState = uiState,
                                resetKey = { resetKey.value },
                                onElementClicked = onElementClicked,
                                onElementImpressed = onElementImpressed
                            )
                        } else {
                            NewInContent(
                                uiState = uiState,
                                resetKey = { resetKey.value },
                                onElementClicked = onElementClicked,
                                onElementImpressed = onElementImpressed
                            )
                        }
                    }
                }
            }
        }
    }
}

// HomeFragmentAspect.onNewInItemClick reports the click after this runs.
private fun analytic_onElementClicked(moduleIndex: Int, title: String, index: Int, item: NewInItemUiState?) {
}

// HomeFragmentAspect.onNewInElementImpressed reports the impression after this runs.
private fun analytic_onElementImpressed(moduleIndex: Int, uiState: NewInUiState?, index: Int) {
}
