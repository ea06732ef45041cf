package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.checkoutslice.databinding.FragmentFCTipsBinding

/**
 * Bottom sheet that tells how fashion concierge items are sourced and delivered; opened from the
 * learn-more link of the checkout reminder.
 */
class FCTipsFragment : OverlayFragment<FragmentFCTipsBinding>(OverlayType.BOTTOM_SHEET) {

    private val args: FCTipsFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFCTipsBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(args.title)
        binding.root.setContent {
            Text(
                text = args.content.orEmpty(),
                modifier = Modifier.padding(spacing_M),
                style = textStyle.body,
                color = text1,
            )
        }
    }
}
