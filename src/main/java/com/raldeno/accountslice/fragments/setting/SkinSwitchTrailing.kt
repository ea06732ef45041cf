package com.raldeno.accountslice.fragments.setting

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.skin.AppSkinRepository
import org.koin.compose.koinInject

/**
 * The trailing part of the settings row that opens the skin switch: the skin in use, none for the
 * default skin.
 */
@Composable
internal fun SkinSwitchTrailing(skinRepo: AppSkinRepository = koinInject()) {
    val skin by skinRepo.skinFlow.collectAsState()
    skin?.takeIf { it != AppSkin.DEFAULT }?.let {
        Text(text = it.name.lowercase().replaceFirstChar(Char::uppercase), style = textStyle.caption, color = text2)
    }
}
