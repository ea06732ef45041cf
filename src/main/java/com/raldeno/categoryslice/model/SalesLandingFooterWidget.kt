/*
 * Lets one footer row act both as a FooterWidget and as a sales landing item.
 */
package com.raldeno.categoryslice.model

import com.raldeno.pandakit.adapters.provider.FooterWidget

class SalesLandingFooterWidget : FooterWidget, SalesLandingUiModel
