/*
 * Shows a cross-border tip as a bottom-sheet overlay. Its navigation arguments supply a title for
 * the sheet and an HTML body that is drawn in a WebView. The fragment reads nothing else and
 * writes no state.
 */
package com.raldeno.accountslice.fragments.pid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.accountslice.databinding.FragmentCrossBorderTipBinding
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType

class CrossBorderTipFragment : OverlayFragment<FragmentCrossBorderTipBinding>(OverlayType.BOTTOM_SHEET) {

    /**
     * Read lazily from the fragment's arguments, and first touched in onViewCreated.
     */
    private val args: CrossBorderTipFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCrossBorderTipBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is null when the caller passed no title argument.
        setTitle(args.title)

        binding.wvContent.apply {
            // Runs only when content is non-null. The HTML is loaded as UTF-8 with empty base and
            // history URLs, so with no content nothing is loaded.
            args.content?.let { content -> loadDataWithBaseURL("", content, "text/html", "UTF-8", "") }
        }
    }
}
