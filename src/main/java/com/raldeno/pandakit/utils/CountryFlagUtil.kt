/*
 * Maps integer country ids to flag drawable resources and builds the flag Drawable for an id,
 * optionally wrapped in a border. A single static HashMap is filled once in the companion's init
 * block, so getFlagDrawable reads from the full table. Lookup is a plain map get, and any id
 * without an entry resolves to R.drawable.international, the same drawable
 * INTERNATIONAL_COUNTRY_CODE is registered with.
 */
package com.raldeno.pandakit.utils

import android.graphics.drawable.Drawable
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.pandakit.R
import com.raldeno.pandakit.ui.drawable.BorderDrawable
import java.util.HashMap

/**
 * Holds no instance state; every member lives in the companion, so callers use
 * CountryFlagUtil.getFlagDrawable without constructing the class.
 */
class CountryFlagUtil {
    /**
     * Members here act as statics; the init block below runs once when the companion is first
     * initialized, before any call to getFlagDrawable can read the map.
     */
    companion object {
        /**
         * Id registered explicitly at the end of init; it maps to the same drawable the unknown-id
         * fallback picks, so both paths yield R.drawable.international.
         */
        const val INTERNATIONAL_COUNTRY_CODE = 999

        /**
         * Key is the country id, value is a drawable resource id. It is written only inside init
         * and read only by getFlagDrawable; nothing in this class reassigns it or removes entries
         * after initialization.
         */
        private var sFlagsMap = HashMap<Int, Int>()

        /**
         * Entries are listed in alphabetical order of drawable name, not key order, so a new
         * country belongs by name. The keys are not contiguous: for example 1, 7 and 27 have no
         * entry and fall back to the international flag. Setting a key that already exists
         * silently replaces the earlier drawable, because HashMap assignment overwrites, so check
         * a key is unused before adding one.
         */
        init {
            sFlagsMap[231] = R.drawable.afghanistan
            sFlagsMap[2] = R.drawable.albania
            sFlagsMap[3] = R.drawable.algeria
            sFlagsMap[4] = R.drawable.american_samoa
            sFlagsMap[307] = R.drawable.andorra
            sFlagsMap[5] = R.drawable.angola
            sFlagsMap[6] = R.drawable.anguilla
            sFlagsMap[8] = R.drawable.antigua_and_barbuda
            sFlagsMap[9] = R.drawable.argentina
            sFlagsMap[10] = R.drawable.armenia
            sFlagsMap[11] = R.drawable.aruba
            sFlagsMap[12] = R.drawable.australia
            sFlagsMap[13] = R.drawable.austria
            sFlagsMap[14] = R.drawable.azerbaijan
            sFlagsMap[15] = R.drawable.bahamas
            sFlagsMap[16] = R.drawable.bahrain
            sFlagsMap[17] = R.drawable.bangladesh
            sFlagsMap[18] = R.drawable.barbados
            sFlagsMap[19] = R.drawable.belarus
            sFlagsMap[20] = R.drawable.belgium
            sFlagsMap[21] = R.drawable.belize
            sFlagsMap[22] = R.drawable.benin
            sFlagsMap[23] = R.drawable.bermuda
            sFlagsMap[24] = R.drawable.bhutan
            sFlagsMap[25] = R.drawable.bolivia
            sFlagsMap[304] = R.drawable.bosnia_and_herzegovina
            sFlagsMap[26] = R.drawable.botswana
            sFlagsMap[28] = R.drawable.brazil
            sFlagsMap[30] = R.drawable.brunei
            sFlagsMap[31] = R.drawable.bulgaria
            sFlagsMap[32] = R.drawable.burkina_faso
            sFlagsMap[33] = R.drawable.burundi
            sFlagsMap[34] = R.drawable.cambodia
            sFlagsMap[35] = R.drawable.camaroon
            sFlagsMap[36] = R.drawable.canada
            sFlagsMap[37] = R.drawable.cape_verde
            sFlagsMap[38] = R.drawable.cayman_islands
            sFlagsMap[39] = R.drawable.central_african_republic
            sFlagsMap[40] = R.drawable.chad
            sFlagsMap[41] = R.drawable.chile
            sFlagsMap[42] = R.drawable.china
            sFlagsMap[45] = R.drawable.colombia
            sFlagsMap[46] = R.drawable.comoros
            sFlagsMap[47] = R.drawable.republic_of_the_congo
            sFlagsMap[49] = R.drawable.costa_rica
            sFlagsMap[50] = R.drawable.ivory_coast
            sFlagsMap[51] = R.drawable.croatia
            sFlagsMap[52] = R.drawable.cyprus
            sFlagsMap[53] = R.drawable.czech_republic
            sFlagsMap[54] = R.drawable.denmark
            sFlagsMap[55] = R.drawable.djibouti
            sFlagsMap[56] = R.drawable.dominica
            sFlagsMap[57] = R.drawable.dominican_republic
            sFlagsMap[58] = R.drawable.east_timor
            sFlagsMap[59] = R.drawable.ecuador
            sFlagsMap[60] = R.drawable.egypt
            sFlagsMap[61] = R.drawable.el_salvador
            sFlagsMap[62] = R.drawable.equatorial_guinea
            sFlagsMap[63] = R.drawable.estonia
            sFlagsMap[64] = R.drawable.ethiopia
            sFlagsMap[65] = R.drawable.fareo_islands
            sFlagsMap[67] = R.drawable.falkland_islands
            sFlagsMap[68] = R.drawable.fiji
            sFlagsMap[69] = R.drawable.finland
            sFlagsMap[70] = R.drawable.france
            sFlagsMap[71] = R.drawable.french_guiana
            sFlagsMap[72] = R.drawable.french_polynesia
            sFlagsMap[74] = R.drawable.gabon
            sFlagsMap[75] = R.drawable.gambia
            sFlagsMap[76] = R.drawable.georgia
            sFlagsMap[77] = R.drawable.germany
            sFlagsMap[78] = R.drawable.ghana
            sFlagsMap[79] = R.drawable.gibraltar
            sFlagsMap[80] = R.drawable.greece
            sFlagsMap[81] = R.drawable.greenland
            sFlagsMap[82] = R.drawable.granada
            sFlagsMap[83] = R.drawable.guadeloupe
            sFlagsMap[84] = R.drawable.guam
            sFlagsMap[85] = R.drawable.guatemala
            sFlagsMap[86] = R.drawable.guernsey
            sFlagsMap[87] = R.drawable.guinea
            sFlagsMap[88] = R.drawable.guinea_bissau
            sFlagsMap[89] = R.drawable.guyana
            sFlagsMap[90] = R.drawable.haiti
            sFlagsMap[92] = R.drawable.honduras
            sFlagsMap[93] = R.drawable.hong_kong
            sFlagsMap[94] = R.drawable.hungary
            sFlagsMap[95] = R.drawable.iceland
            sFlagsMap[96] = R.drawable.india
            sFlagsMap[97] = R.drawable.indonesia
            // Keys in the 300 range are mixed in by name as well (301, 302, 303, 304, 307, 309,
            // 310, 311); they are ordinary keys with no special handling anywhere in this class.
            sFlagsMap[310] = R.drawable.iraq
            sFlagsMap[98] = R.drawable.ireland
            sFlagsMap[100] = R.drawable.israel
            sFlagsMap[101] = R.drawable.italy
            sFlagsMap[102] = R.drawable.jamaica
            sFlagsMap[103] = R.drawable.japan
            sFlagsMap[104] = R.drawable.jersey
            sFlagsMap[105] = R.drawable.jordan
            sFlagsMap[106] = R.drawable.kazakhstan
            sFlagsMap[107] = R.drawable.kenya
            sFlagsMap[108] = R.drawable.kiribati
            sFlagsMap[109] = R.drawable.south_korea
            sFlagsMap[311] = R.drawable.kosovo
            sFlagsMap[110] = R.drawable.kuwait
            sFlagsMap[111] = R.drawable.kyrgyzstan
            sFlagsMap[112] = R.drawable.laos
            sFlagsMap[113] = R.drawable.latvia
            sFlagsMap[114] = R.drawable.lebanon
            sFlagsMap[115] = R.drawable.lesotho
            sFlagsMap[116] = R.drawable.liberia
            sFlagsMap[117] = R.drawable.liechtenstein
            sFlagsMap[118] = R.drawable.lithuania
            sFlagsMap[119] = R.drawable.luxembourg
            sFlagsMap[120] = R.drawable.macau
            sFlagsMap[121] = R.drawable.madagascar
            sFlagsMap[122] = R.drawable.malawi
            sFlagsMap[123] = R.drawable.malaysia
            sFlagsMap[124] = R.drawable.maldives
            sFlagsMap[125] = R.drawable.mali
            sFlagsMap[126] = R.drawable.malta
            sFlagsMap[127] = R.drawable.marshall_islands
            sFlagsMap[128] = R.drawable.martinique
            sFlagsMap[129] = R.drawable.mauritania
            sFlagsMap[130] = R.drawable.mauritius
            sFlagsMap[131] = R.drawable.mexico
            sFlagsMap[132] = R.drawable.fs_of_micronesia
            sFlagsMap[133] = R.drawable.moldova
            sFlagsMap[134] = R.drawable.monaco
            sFlagsMap[135] = R.drawable.mongolia
            sFlagsMap[302] = R.drawable.montenegro
            sFlagsMap[136] = R.drawable.montserrat
            sFlagsMap[137] = R.drawable.morocco
            sFlagsMap[138] = R.drawable.mozambique
            sFlagsMap[139] = R.drawable.myanmar
            sFlagsMap[140] = R.drawable.namibia
            sFlagsMap[141] = R.drawable.nauru
            sFlagsMap[142] = R.drawable.nepal
            sFlagsMap[143] = R.drawable.netherland_antilles
            sFlagsMap[144] = R.drawable.netherlands
            sFlagsMap[146] = R.drawable.new_zealand
            sFlagsMap[147] = R.drawable.nicaragua
            sFlagsMap[148] = R.drawable.niger
            sFlagsMap[149] = R.drawable.nigeria
            sFlagsMap[153] = R.drawable.norway
            sFlagsMap[154] = R.drawable.oman
            sFlagsMap[155] = R.drawable.pakistan
            sFlagsMap[156] = R.drawable.palau
            sFlagsMap[157] = R.drawable.panama
            sFlagsMap[159] = R.drawable.papua_new_guinea
            sFlagsMap[160] = R.drawable.paraguay
            sFlagsMap[161] = R.drawable.peru
            sFlagsMap[162] = R.drawable.philippines
            sFlagsMap[164] = R.drawable.poland
            sFlagsMap[165] = R.drawable.portugal
            sFlagsMap[166] = R.drawable.puerto_rico
            sFlagsMap[167] = R.drawable.qatar
            sFlagsMap[303] = R.drawable.republic_of_macedonia
            sFlagsMap[168] = R.drawable.reunion
            sFlagsMap[169] = R.drawable.romania
            sFlagsMap[170] = R.drawable.russian_federation
            sFlagsMap[171] = R.drawable.rwanda
            sFlagsMap[172] = R.drawable.saint_kitts_and_nevis
            sFlagsMap[173] = R.drawable.saint_lucia
            sFlagsMap[174] = R.drawable.samoa
            sFlagsMap[175] = R.drawable.san_marino
            sFlagsMap[176] = R.drawable.sao_tome_and_principe
            sFlagsMap[177] = R.drawable.saudi_arabia
            sFlagsMap[178] = R.drawable.senegal
            sFlagsMap[301] = R.drawable.serbia
            sFlagsMap[179] = R.drawable.seychelles
            sFlagsMap[180] = R.drawable.sierra_leone
            sFlagsMap[181] = R.drawable.singapore
            sFlagsMap[182] = R.drawable.slovakia
            sFlagsMap[183] = R.drawable.slovenia
            sFlagsMap[184] = R.drawable.solomon_islands
            sFlagsMap[185] = R.drawable.somalia
            sFlagsMap[186] = R.drawable.south_africa
            sFlagsMap[187] = R.drawable.spain
            sFlagsMap[188] = R.drawable.sri_lanka
            sFlagsMap[189] = R.drawable.st_helena
            sFlagsMap[190] = R.drawable.st_pierre_and_miquelon
            sFlagsMap[191] = R.drawable.saint_vincent_grenadines
            sFlagsMap[192] = R.drawable.sudan
            sFlagsMap[193] = R.drawable.suriname
            sFlagsMap[194] = R.drawable.svalbard_and_jan_mayen_islands
            sFlagsMap[195] = R.drawable.swaziland
            sFlagsMap[196] = R.drawable.sweden
            sFlagsMap[197] = R.drawable.switzerland
            sFlagsMap[309] = R.drawable.syria
            sFlagsMap[199] = R.drawable.tajikistan
            sFlagsMap[200] = R.drawable.tanzania
            sFlagsMap[201] = R.drawable.thailand
            sFlagsMap[202] = R.drawable.togo
            sFlagsMap[204] = R.drawable.tonga
            sFlagsMap[205] = R.drawable.trinidad_and_tobago
            sFlagsMap[206] = R.drawable.tunisia
            sFlagsMap[207] = R.drawable.turkey
            sFlagsMap[208] = R.drawable.turkmenistan
            sFlagsMap[209] = R.drawable.turks_and_caicos_islands
            sFlagsMap[210] = R.drawable.tuvalu
            sFlagsMap[211] = R.drawable.united_arab_emirates
            sFlagsMap[213] = R.drawable.uganda
            sFlagsMap[214] = R.drawable.ukraine
            sFlagsMap[215] = R.drawable.united_kingdom
            sFlagsMap[216] = R.drawable.united_states
            sFlagsMap[217] = R.drawable.uruguay
            sFlagsMap[218] = R.drawable.uzbekistan
            sFlagsMap[219] = R.drawable.vanuatu
            sFlagsMap[220] = R.drawable.vatican_city
            sFlagsMap[221] = R.drawable.venezuela
            sFlagsMap[222] = R.drawable.vietnam
            sFlagsMap[223] = R.drawable.virgin_islands_british
            sFlagsMap[224] = R.drawable.virgin_islands_us
            sFlagsMap[226] = R.drawable.western_sahara
            sFlagsMap[227] = R.drawable.yemen
            sFlagsMap[229] = R.drawable.zambia
            sFlagsMap[230] = R.drawable.zimbabwe
            // Registered last, after every country entry; no other entry uses 999, so this line
            // only makes the explicit id return the drawable the fallback in getFlagDrawable would
            // give anyway.
            sFlagsMap[INTERNATIONAL_COUNTRY_CODE] = R.drawable.international

        }

        /**
         * Returns the flag for countryId, wrapped in a BorderDrawable unless hasBorder is false.
         * The defaults for borderWidth and borderColor are evaluated on each call that omits them.
         * Example: getFlagDrawable(42) finds R.drawable.china and returns it inside the default
         * border; getFlagDrawable(1) finds no key and returns the international flag with the same
         * border; getFlagDrawable(999, hasBorder = false) returns the bare international drawable.
         */
        fun getFlagDrawable(
            countryId: Int,
            hasBorder: Boolean = true,
            borderWidth: Float = 1.dp2px,
            borderColor: Int = colorInt(R.color.fill5)
        ): Drawable? {
            // The elvis operator is the only fallback: a missing id is replaced by
            // R.drawable.international before the resource is loaded, so a lookup miss never
            // reaches drawable() as null.
            val drawable = drawable(sFlagsMap[countryId] ?: R.drawable.international)
            return if (hasBorder) {
                // The border wraps the already loaded drawable, so borderWidth and borderColor
                // change only how the flag is drawn, not which flag is picked; with hasBorder
                // false the loaded drawable is returned unwrapped.
                BorderDrawable(drawable, borderWidth, borderColor)
            } else drawable
        }
    }
}
