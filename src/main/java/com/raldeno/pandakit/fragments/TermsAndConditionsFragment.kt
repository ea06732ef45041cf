/*
 * Bottom-sheet dialog that shows a title and body text taken from navigation arguments. onCreate
 * turns the arguments into the sheet height and an optional horizontal window animation.
 * onViewCreated builds the Compose header and fills the body, rendering it as HTML when it
 * contains tags. buildParameters creates the matching string map of argument keys for callers.
 */
package com.raldeno.pandakit.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.appkit.ui.utils.viewLifecycle
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.databinding.FragmentTermsAndConditionsBinding
import com.raldeno.pandakit.ui.compose.DialogNavBar
import com.raldeno.pandakit.utils.containsHTMLTags

class TermsAndConditionsFragment : BaseBottomSheetDialogFragment(
    screenHeightPercent = 0.6
) {

    val args: TermsAndConditionsFragmentArgs by navArgs()

    var binding by viewLifecycle<FragmentTermsAndConditionsBinding>()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentTermsAndConditionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Values of zero or less become null, so 0.0 gives null while 0.6f gives about 0.6 (the
        // Float-to-Double conversion adds tiny digits).
        screenHeightPercent = args.maxHeightPercentage.toDouble().takeIf { it > 0f }
        // When not horizontal, the animation is null.
        windowAnimation = if (args.isPopUpHorizontal) {
            R.style.HorizontalAnimation
        } else {
            null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setContentDesc(
            PandaKitContentDescription.PAGE_POPOVER.value
        )

        binding.composeHeader.setContent {
            DialogNavBar(
                title = args.title,
                isPopUpHorizontal = args.isPopUpHorizontal,
                contentDescription = PandaKitContentDescription.TV_POPOVER_TC_TITLE.value
            )
        }

        binding.contentText.apply {
            setContentDesc(
                PandaKitContentDescription.TV_POPOVER_TC_CONTENT.value
            )
            // A null content argument leaves the text null. Text with HTML tags is parsed in
            // legacy mode, and plain text is set as is.
            text = args.content?.let { content ->
                if (content.containsHTMLTags) {
                    Html.fromHtml(args.content, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    content
                }
            }
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"
        private const val HEIGHT_PERCENTAGE = "maxHeightPercentage"
        private const val IS_POPUP_HORIZONTAL = "isPopUpHorizontal"

        /**
         * All values are sent as strings: a null title or content becomes an empty string, and the
         * defaults become "0.6" and "false".
         */
        fun buildParameters(
            title: String?,
            content: String?,
            maxHeightPercentage: Float = 0.6f,
            isPopUpHorizontal: Boolean = false,
        ) = mapOf(
            TITLE to (title ?: ""),
            CONTENT to (content ?: ""),
            HEIGHT_PERCENTAGE to maxHeightPercentage.toString(),
            IS_POPUP_HORIZONTAL to isPopUpHorizontal.toString()
        )
    }
}
