/*
 * Two accepted language choices as a plain enum: Chinese and English.
 */
package com.raldeno.accountslice.models

enum class AcceptLanguage {
    CHINESE, ENGLISH
}
