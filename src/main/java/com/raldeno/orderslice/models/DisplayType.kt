/*
 * Maps display-type labels to enum constants; fromLabel does an exact, case-sensitive match and
 * returns null for unknown labels.
 */
package com.raldeno.orderslice.models

enum class DisplayType(val label: String) {
    NPS_SCORE_BAR("NpsScoreBar"),
    NPS_BUTTON_SELECT_GROUP("NpsButtonSelectGroup"),
    NPS_TEXT_AREA("NpsTextArea"),
    NPS_FACE_CHOICE("NpsFaceChoice"),
    NPS_HEART_CHOICE("NpsHeartChoice");

    companion object {

        fun fromLabel(rawValue: String): DisplayType? =
            values().firstOrNull { it.label == rawValue }
    }
}
