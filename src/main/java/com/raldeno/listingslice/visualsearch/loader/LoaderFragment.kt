/*
 * Hosts the compose loading screen for an image search. The view model, keyed by the file URI from
 * the navigation arguments, supplies the upload state and the chosen bitmap, and the screen's
 * callbacks route the outcome. A result with no areas opens a blocking retry dialog; otherwise the
 * fragment moves to the result screen. The cancel and retake paths first record the exit
 * interaction in LoaderAspect before leaving.
 */
package com.raldeno.listingslice.visualsearch.loader

import android.os.Bundle
import android.view.View
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.utils.PresentationStyle
import com.raldeno.listingslice.R
import com.raldeno.listingslice.visualsearch.result.ResultFragmentArgs
import com.raldeno.pandakit.utils.edgeToEdgeDisplay
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class LoaderFragment : BaseComposeFragment() {

    /**
     * Koin passes the fileUri navigation argument as the view model's constructor parameter.
     */
    val vm: LoaderViewModel by viewModel {
        parametersOf(navArgs<LoaderFragmentArgs>().value.fileUri)
    }

    val edgeToEdgeEnabled: Boolean = false

    fun trackCancel() {
        LoaderAspect.aspectOf().trackCancel()
    }

    fun trackRephotograph() {
        LoaderAspect.aspectOf().trackRephotograph()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns on edge-to-edge drawing with a light presentation style once the fragment is
        // created.
        edgeToEdgeDisplay(PresentationStyle(true, "light"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContent {
            LoaderScreen(
                uiState = vm.uiState.value,
                bitmap = vm.selectedImage.collectAsStateWithLifecycle().value,
                onResult = {
                    if (it.rectAreas.isEmpty()) {
                        showEmptyDialog()
                    } else {
                        findNavController().navigate(
                            R.id.action_loaderFragment_to_resultFragment,
                            ResultFragmentArgs(it).toBundle()
                        )
                    }
                },
                onCancel = {
                    trackCancel()
                    onNavigateBack()
                },
                onRetry = vm::compressAndUploadImage
            )
        }
    }

    fun showEmptyDialog() {
        PromptFragment.create {
            titleRes = R.string.listing_visual_search_noresult
            positiveBtnRes = R.string.listing_visual_search_retry
        }.apply {
            // Not cancelable, so the retry button is the only way out. It dismisses the dialog,
            // records a rephotograph exit and pops back.
            isCancelable = false
            positiveClickListener = View.OnClickListener {
                dismissAllowingStateLoss()
                trackRephotograph()
                navigator.pop()
            }
            showSafely()
        }
    }
}
