/*
 * Links each accepted site id to a url to return to, a title string resource and whether the
 * button may be closed. ReturnBtnManager picks an entry with valueOf on the uppercased af_siteid,
 * so the entry names are the exact id values that match, and renaming an entry changes which
 * deeplinks find it.
 */
package com.raldeno.farfetchshop.returnbtn

import androidx.annotation.StringRes
import com.raldeno.farfetchshop.R

/**
 * Fallback return button settings for known source platforms, used when the deeplink's site id
 * matches one of them but leaves out the button name, url or closable flag.
 */

enum class ReturnPlatformFallbacks(val url: String, @StringRes val titleRes: Int, val closable: Boolean = false) {
    /**
     * closable is left out here, so the default false applies; titleRes is resolved to text
     * through localizedString only when back_name is missing.
     */
    BAIDU(
        "baiduboxapp://donothing",
        R.string.app_float_action_baidu_title,
    ),
    // tencent
    TENCENT_NEWS(
        "qqnews://article_9528?act=restore",
        R.string.app_float_action_tencent_news_title,
        true
    ),
    /**
     * Like every entry from TENCENT_NEWS to TENCENT_MUSIC, this one passes true, so a matching
     * deeplink without closable gets a closable button.
     */
    TENCENT_WECHAT(
        "weixin://",
        R.string.app_float_action_tencent_wechat_title,
        true
    ),
    TENCENT_QQ(
        "mqq://",
        R.string.app_float_action_tencent_qq_title,
        true
    ),
    TENCENT_SPORT(
        "qqsports://",
        R.string.app_float_action_tencent_sport_title,
        true
    ),
    TENCENT_NEWS_LITE(
        "qqnewslite://article_9528?act=restore",
        R.string.app_float_action_tencent_news_lite_title,
        true
    ),
    TENCENT_VIDEO(
        "tenvideo2://?action=66",
        R.string.app_float_action_tencent_video_title,
        true
    ),
    TENCENT_VIDEO_LITE(
        "videolite://v.qq.com/HomeActivity",
        R.string.app_float_action_tencent_video_lite_title,
        true
    ),
    /**
     * These urls are copied unchanged into ReturnBtnStatus.url, and only when the deeplink has
     * neither back_url nor backurl.
     */
    TENCENT_WEISHI(
        "weishi://main?goto=recommend&show_btn=0",
        R.string.app_float_action_tencent_weishi_title,
        true
    ),
    TENCENT_MUSIC(
        "qqmusic://",
        R.string.app_float_action_tencent_music_title,
        true
    ),
    // bytedance
    BYTEDANCE_TOUTIAO(
        "snssdk143://",
        R.string.app_float_action_bytedance_toutiao_title
    ),
    /**
     * From here to the end, like BYTEDANCE_TOUTIAO above, the entries pass only two arguments and
     * keep closable at false.
     */
    BYTEDANCE_TOUTIAO_LITE(
        "snssdk35://",
        R.string.app_float_action_bytedance_toutiao_lite_title
    ),
    BYTEDANCE_XIGUA(
        "snssdk32://",
        R.string.app_float_action_bytedance_xigua_title
    ),
    BYTEDANCE_DOUYIN(
        "snssdk1128://",
        R.string.app_float_action_bytedance_douyin_title
    ),
    BYTEDANCE_DOUYIN_LITE(
        "snssdk2329://",
        R.string.app_float_action_bytedance_douyin_lite_title
    ),
    BYTEDANCE_HUOSHAN(
        "snssdk1112://",
        R.string.app_float_action_bytedance_huoshan_title
    );
}
