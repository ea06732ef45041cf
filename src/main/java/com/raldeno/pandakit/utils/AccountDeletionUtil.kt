/*
 * Resolves the account-deletion questionnaire URL from a country attribute whose name ends with a
 * suffix for the current language; returns null if the country property or attribute is absent.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.jurisdiction.CountryProperty

private fun CountryProperty.getAccountDeletionUrl(): String? {
    return findAttribute("QuestionnaireAccountDeletion" + when (LanguageUtil.currentLanguage) {
       Language.SIMPLIFIED_CHINESE -> "ZhCn"
       Language.TRADITIONAL_CHINESE -> "ZhHk"
       Language.ENGLISH -> "EnUs"
   }, CountryProperty.Attribute.Type.COUNTRY)?.value
}

fun getAccountDeletionUrl(): String? {
   return jurisdiction.countryProperty?.getAccountDeletionUrl()
}
