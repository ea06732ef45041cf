/*
 * The kinds of locally timed home events: a login notice bar and a daily greeting.
 */
package com.raldeno.homeslice.models

enum class LocalDateTimeType {

    LOGIN_NOTICE_BAR,

    DAILY_GREETING
}
