/*
 * Draws a heart icon that shows whether a brand is a favourite for a gender, and reports taps to
 * the caller. The liked flag comes from the shared favourites flow. The icon changes only when
 * that flow emits; a tap does not change it locally.
 */
package com.raldeno.pandakit.favourite

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.R
import com.raldeno.pandakit.ui.compose.debounceClickable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Composable
fun FavBrandIcon(
    modifier: Modifier = Modifier,
    favBrands: Flow<Map<GenderType, List<String>>>,
    brandId: String,
    genderType: GenderType,
    contentDescription: String? = null,
    onModifyBrandFav: (brandId: String, genderType: GenderType, like: Boolean) -> Unit
) {
    val flow = rememberBrandLikedFlow(favBrands, genderType, brandId)
    // Starts as false, so the default heart shows until the flow first emits.
    val shouldLike by flow.collectAsStateWithLifecycle(initialValue = false)
    val painter = painterResource(
        id = if (shouldLike) R.drawable.ic_heart_red else R.drawable.ic_heart_default
    )
    // contentDescription is null here because the description is applied through setContentDesc on
    // the modifier.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .setContentDesc(contentDescription)
            .debounceClickable {
                // Sends the opposite of the shown state. A red heart means liked, so a tap asks to
                // unlike.
                onModifyBrandFav(brandId, genderType, !shouldLike)
            }
    )
}

/**
 * Remembered per brand and gender, so recomposition reuses the mapped flow instead of building a
 * new one each time.
 */
@Composable
fun rememberBrandLikedFlow(
    favBrands: Flow<Map<GenderType, List<String>>>,
    genderType: GenderType,
    brandId: String
) = remember(brandId, genderType) {
    favBrands
        .map {
            // A gender missing from the map counts as not liked. For example, a map holding only
            // another gender's list gives false.
            it[genderType]?.contains(brandId) ?: false
        }
}
