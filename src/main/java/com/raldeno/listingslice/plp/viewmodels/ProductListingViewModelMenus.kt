package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.listingslice.plp.models.MenuType

/**
 * Menu types
 */
internal val ProductListingViewModel.menus: () -> List<MenuType> get() = { MenuType.getVisibleTypes() }
