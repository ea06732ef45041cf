/*
 * One partner entry from customizable content; every field, including the icon media and content
 * URL, is nullable.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia

data class PartnerItemModel(
    val title : String?,
    val subtitle : String?,
    val icon: BWMedia?,
    val contentURL : String?
) : BWCustomizable
