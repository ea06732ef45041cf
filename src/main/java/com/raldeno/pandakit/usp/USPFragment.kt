package com.raldeno.pandakit.usp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.pandakit.R

class USPFragment : BaseBottomSheetDialogFragment(screenHeightPercent = 0.6) {

    private val args by navArgs<USPFragmentArgs>()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            id = R.id.rv_bottom_sheet
            val params = args.params
            // fromJson throws if params is not JSON matching USPUiState. If it decodes to null,
            // setContent is never called and the sheet stays empty.
            moshi.adapter(USPUiState::class.java).fromJson(params)?.let { uiState ->
                setContent {
                    USPContent(uiState.title, uiState.items)
                }
            }
        }
    }
}
