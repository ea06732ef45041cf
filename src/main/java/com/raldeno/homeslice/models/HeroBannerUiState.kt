/*
 * Hero banner screen state, built from a HeroWidget, with a fixed list of star drawables that
 * getHeroStar picks from by pager page.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.R

data class HeroBannerUiState(
	val title: String?,
	val gender: GenderType?,
	val items: List<HeroBannerItemUiState>,
	val heroStarList: List<Int>
) {
	// Pages are counted from Int.MAX_VALUE / 2, which maps to the first star
	fun getHeroStar(currentPage: Int): Int? {
		// The heroStarList must not be empty, because the modulus divides by its size. With two
		// stars, (Int.MAX_VALUE / 2) % 2 is 1, so page 1073741823 gives index 0 and the next page
		// gives 1. Pages below 1 give a negative index, and getOrNull turns that into null.
		return heroStarList.getOrNull(
			(currentPage - Int.MAX_VALUE / 2 % heroStarList.size) %
				heroStarList.size
		)
	}

	companion object {
		/**
		 * A widget with null heros gets an empty item list. Every state gets the same two star
		 * drawables.
		 */
		fun fromHeroWidget(
			widget: HeroWidget
		): HeroBannerUiState {
			return HeroBannerUiState(
				title = widget.title,
				gender = widget.gender,
				items = widget.heros?.map {
					HeroBannerItemUiState.fromCellItem(it)
				} ?: emptyList(),
				heroStarList = listOf(
					R.drawable.ic_hero_star_1,
					R.drawable.ic_hero_star_2
				)
			)
		}
	}
}
