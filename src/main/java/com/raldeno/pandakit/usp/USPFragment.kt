/*
 * Shows a bottom sheet, built with screenHeightPercent 0.6, that lists titled entries with
 * optional icons. The navigation argument carries the whole state as a JSON string. The fragment
 * parses it with moshi into USPUiState and passes the title and items to USPContent, which draws a
 * nav bar above a lazy list.
 */
package com.raldeno.pandakit.usp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.withIndex
import com.raldeno.pandakit.ui.compose.DialogNavBar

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
            // A JSON null parses to null, and then setContent is never called and the view stays
            // empty; malformed JSON makes fromJson throw instead.
            moshi.adapter(USPUiState::class.java).fromJson(params)?.let { uiState ->
                setContent {
                    USPContent(uiState.title, uiState.items)
                }
            }
        }
    }
}

/**
 * Draws one list entry per item: an optional 22dp icon and a one-line title in a row, then the
 * body text. The list index is appended to each content description so repeated entries stay
 * distinct.
 */
@Composable
private fun USPContent(title: String?, items: List<USPUiState.ItemUiState>) {
    Column {
        DialogNavBar(
            title = title,
            contentDescription = PandaKitContentDescription.TV_USP_BTM_TITLE.value
        )
        // spacedBy puts spacing_M only between items; the content padding supplies the space above
        // the first item and below the last.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M),
            contentPadding = PaddingValues(
                top = spacing_XS_PLUS,
                bottom = spacing_M + spacing_S_PLUS
            ),
            verticalArrangement = Arrangement.spacedBy(spacing_M)
        ) {
            // The index is used only to number the content descriptions.
            itemsIndexed(items) { index, item ->
                Column(
                    Modifier.fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Null or blank URLs skip the 22dp box entirely, so no space is kept for
                        // an icon.
                        if (!item.iconUrl.isNullOrBlank()) {
                            Box(
                                modifier = Modifier.size(22.dp)
                            ) {
                                // While the state's value is null the box stays blank; the tinted
                                // icon is drawn once a bitmap is present.
                                item.iconUrl?.let { getImageBitmapState(it) }?.value?.let {
                                    Icon(
                                        bitmap = it,
                                        contentDescription = "",
                                        modifier = Modifier.fillMaxSize(),
                                        tint = fill1
                                    )
                                }
                            }
                        }
                        VerticalSpacer(spacing_XS_PLUS)
                        // contentTitle takes precedence over title when non-null, and long titles
                        // are cut to one line with an ellipsis.
                        Text(
                            text = item.contentTitle ?: item.title,
                            style = textStyle.title,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.setContentDesc(
                                PandaKitContentDescription.TV_USP_ITEM_TITLE.withIndex(index)
                            )
                        )
                    }
                    HorizontalSpacer(spacing_XS_PLUS)
                    // The body has no line limit, so it wraps to its full length.
                    Text(
                        modifier = Modifier.setContentDesc(
                            PandaKitContentDescription.TV_USP_ITEM_CONTENT.withIndex(index)
                        ),
                        text = item.content,
                        style = textStyle.body,
                    )
                }
            }
        }
    }
}
