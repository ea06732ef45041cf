/*
 * Footer row model whose layoutRes carries the NON_ACCESS_FOOT view-type constant.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.pandakit.adapters.provider.FooterWidget

class NonAccessFooterModel : NonAccessModel(NON_ACCESS_FOOT), FooterWidget
