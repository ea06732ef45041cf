/*
 * Enumerates the component kinds found in content entries, each bound by a Moshi @Json name to its
 * lowercase wire string, such as "video".
 */
package com.raldeno.appservice.content

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class BWTypes {
    @Json(name = "text") TEXT,
    @Json(name = "html") HTML,
    @Json(name = "bool") BOOL,
    @Json(name = "number") NUMBER,
    @Json(name = "date") DATE,
    @Json(name = "color") COLOR,
    @Json(name = "link") LINK,
    @Json(name = "image") IMAGE,
    @Json(name = "video") VIDEO,
    @Json(name = "list") LIST,
    @Json(name = "custom") CUSTOM
}
