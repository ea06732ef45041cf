package com.raldeno.pandakit.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction

/**
 * tid is the numeric event id, and LoginPageAction carries it as its tid. The number is what
 * reaches a page action, not the constant name. Constants are listed in ascending tid order, so
 * place a new one by its number. Nothing here checks that two constants have different ids.
 */
enum class OmniPageActions(val tid: Int) {
    /**
     * customer service
     */
    CONTACT_US(27),

    /**
     * 添加到愿望单
     */
    ADD_TO_WISH_LIST(35),

    /**
     * 从除此之外的页面上移除愿望单
     */
    REMOVE_WISH_LIST_IN_OTHER_PAGE(72),

    /**
     * 开始搜索
     */
    START_SEARCH(76),

    /**
     * 添加 pid 的尺码
     */
    ADD_SIZE_SUBSCRIPTION(79),

    /**
     * 尺码快选
     */
    SIZE_DROP_DOWN(126),

    /**
     * 移动到愿望单
     */
    ITEM_MOVE_TO_WISHLIST(130),

    /**
     * 移除 ITEM
     */
    ITEM_REMOVE(131),

    /**
     * 结算
     */
    PROCEED_TO_CHECKOUT(132),

    /**
     * 商品修改数量。
     */
    ITEM_CHANGE_QUANTITY(135),

    /**
     * 更改商品尺码
     */
    ITEM_CHANGE_SIZE(137),

    /**
     * 移除愿望单，在愿望单页面
     */
    REMOVE_WISH_LIST_IN_WISH_LIST(143),
    SAVE_SIZE_IN_WISHLIST(145),

    /**
     * 移动到购物袋
     */
    MOVE_TO_BAG_IN_WISHLIST(146),

    /**
     * 点击图片触发
     */
    IMAGE_CLICK(234),

    /**
     * 图片滚动
     */
    IMAGE_SCROLL(236),
    /**
     * SIZE_SELECTION (319) is a different id from SIZE_DROP_DOWN (126) and ITEM_CHANGE_SIZE (137).
     */
    SIZE_SELECTION(319),

    /**
     * 关闭筛选器
     */
    FILTER_FOLD(378),

    /**
     * EXPAND STL
     */
    EXPAND_STL(512),

    /**
     * 选择运送方式
     */
    SELECT_SHIPPING_METHOD(539),

    /**
     * 收藏设计师时用
     */
    FAVORITE(555),

    /**
     * STL LOADED
     */
    STL_LOADED(568),

    /**
     * ADD TO BAG
     */
    ADD_TO_BAG(598),

    /**
     * 应用筛选器。
     */
    LISTING_FILTER(611),

    /**
     * The suppression silences only the IDE spell checker and has no runtime effect on the
     * constant.
     */
    @Suppress("SpellCheckingInspection")
    SORT_OPTION(613),

    /**
     * 产品被点击了
     */
    PRODUCT_CLICKED(636),

    /**
     * 产品曝光
     */
    PRODUCT_IMPRESSION(669),

    /**
     * 调起 App 的链接。
     */
    EXTERNAL_DEEP_LINK_LANDING(788),

    /**
     * 弹出 app 通知授权窗口。
     */
    ONBOARDING_PUSH(1023),

    /**
     * 全选
     */
    SELECT_ALL(1187),

    /**
     * 显示消息推送页面
     */
    DISPLAY_OPT_IN_BANNER(1206),

    /**
     * 关闭了消息推送页面
     */
    CLOSE_OPT_IN_BANNER(1207),

    /**
     * 点击消息推送按钮
     */
    CLICK_OPT_IN_BUTTON(1208),

    /**
     * 清除过滤器
     */
    CLEAR_ALL(1213),

    /**
     * 过滤收藏夹设计器
     */
    FILTER_FAVORITE_DESIGNER(1221),

    /**
     * 过滤器设计器。
     */
    FILTER_DESIGNER(1223),

    /**
     * 立即购买
     */
    BUY_NOW(1295),

    /**
     * 点击分享触发
     */
    SHARE(1341),

    /**
     * 触发 GTV 事件
     */
    GTV_TRACKING(1388),

    /**
     * 跳过首页广告
     */
    SKIP_OPENING(1398),

    /**
     * 删除地址
     */
    DELETE_ADDRESS(1424),
    SHOP_ALL(1478),

    /**
     * 切换性别
     */
    SWITCH_GENDER(1545),

    /**
     * 打开在线客服
     */
    LIVE_CHAT(1550),

    LIVE_CHAT_PDP_TOP(1551),

    /**
     * 打开丢弃优惠过滤器
     */
    DISCOUNT_FILTER_IN_WISHLIST(1679),

    /**
     * PDP 推荐负载
     */
    PDP_RECOMMENDATION_LOAD(1702),
    CONTINUE_BUY(1715),

    /**
     * 放弃交易
     */
    GIVE_UP_BUY(1716),

    /**
     * 已忽略在派消息提醒
     */
    IN_APP_NOTIFICATION_DISMISS(1720),

    /**
     * 从app面板进入消息中心
     */
    IN_APP_MESSAGE_CENTER_ENTRANCE(1726),

    /**
     * 进入消息中心之后消除消息中心的未读消息数量
     */
    IN_APP_MESSAGE_CENTER_SUB_PAGE_CLEAR_UNREAD_STATUS(1727),

    /**
     * 关闭了弹窗
     */
    POPUP_EXIT(1733),

    CLAIM_REWARD(1743),

    PARTIAL_SELECTION(1747),

    /**
     * 已选择付款方式。
     */
    PAYMENT_SELECTION(1748),

    /**
     * 语言切换
     */
    CHANGE_LANGUAGE(1763),

    /**
     * 过滤类别
     */
    FILTER_CATEGORY(1785),

    @Suppress("SpellCheckingInspection")
    USE_COUPON(1814),

    /**
     * 打开菜单
     */
    PLP_MENU(1822),

    /**
     * user had select at least one category
     */
    SELECT_CATEGORY(1823),

    /**
     * EXPAND CATEGORY
     */
    EXPAND_CATEGORY(1836),

    /**
     * Coupon Claim Click
     */
    COUPON_CLAIM_CLICK(1838),

    /**
     * 强订阅窗口弹出
     */
    SHOW_POPUP(1851),

    /**
     * TOGGLE Brand LIST
     */
    TOGGLE_BRAND_LIST(1852),

    /**
     * SUBSCRIPTION EMAIL TOGGLE
     */
    SUBSCRIPTION_EMAIL_TOGGLE(1854),

    /**
     * SUBSCRIPTION PUSH TOGGLE
     */
    SUBSCRIPTION_PUSH_TOGGLE(1855),

    /**
     * IN APP TOGGLE
     */
    IN_APP_TOGGLE(1856),

    /**
     * SUBSCRIPTION SMS TOGGLE
     */
    SUBSCRIPTION_SMS_TOGGLE(1857),

    /**
     * SWITCH CATEGORY Tab
     */
    SWITCH_TAB(1858),

    /**
     * 添加到愿望清单后，按有库存筛选
     */
    IN_STOCK_FILTER_IN_WISHLIST(1893),
    CLICK_TO_PLAY(1898),
    ENABLE_GREETING(1977),

    /**
     * Click Reward Detail
     */
    REWARD_DETAIL(1978),
    SWITCH_TO_PW_LOGIN(1985),
    SWITCH_TO_SMS_LOGIN(1986),
    TRY_SMS_CODE(1987),
    DISCOUNT_DETAIL(1996),

    /**
     * CTA to Use Coupon
     */
    CTA_TO_USE_COUPON(2041),

    /**
     * TNC
     */
    COUPON_CENTER_COUPON_TNC(2042),

    /**
     * Coupon Center Coupon Rules Detail
     */
    COUPON_CENTER_COUPON_RULES_DETAIL(2043),
    /**
     * Both suppressions are IDE inspections only; neither changes the tid that is sent.
     */
    @Suppress("SpellCheckingInspection", "KDocUnresolvedReference")
    OOS_CHANGE_SIZE(2045),

    /**
     * Claim Task
     */
    CLAIM_TASK(2072),

    /**
     * CLAIM TASK DIALOG
     */
    CLAIM_TASK_DIALOG(2073),

    /**
     * Confirm Address Page
     */
    REWARD_CONFIRM_ADDRESS(2074),

    /**
     * REWARD CLAIM SUCCESS
     */
    REWARD_CLAIM_SUCCESS(2075),

    /**
     * FILL IN
     */
    FILL_IN_BIRTHDAY(2099),

    /**
     * 消息推送展示
     */
    IN_APP_NOTIFICATION_SHOW(2103),

    /**
     * Brand article loaded successful
     */
    ARTICLE_BRAND_LOADED(2135),

    VIDEO_LENGTH(2136),

    VIDEO_PERCENT(2137),

    DISCOVERY_VIDEO_LABEL_STATUS(2139),

    @Suppress("SpellCheckingInspection")
    SHOP_THE_LOOK_CLICK(2147),

    /**
     * on expand or hide
     */
    ON_EXPAND_OR_HIDE(2148),

    /**
     * Show policy update
     */
    SHOW_POLICY_UPDATE_POPUP(2151),

    CUSTOMER_SERVICE(2221),

    /**
     * 模块加载曝光
     */
    MODULE_LOADED(2222),

    /**
     * Poster shared
     */
    POSTER_SHARE(2342),

    ACCESS_PROGRESSION(2533),

    NO_RESULT_FOUND(2537),

    ENTER_PLP(2539),

    /**
     * Toggle order updates push subscription
     */
    TOGGLE_ORDER_UPDATES_PUSH_SUBSCRIPTION(2613),

    /**
     * Click brand pronunciation
     */
    CLICK_BRAND_PRONUNCIATION(2614),

    /**
     * Toggle brand story
     */
    TOGGLE_BRAND_STORY(2615),

    /**
     * Like and dislike reactions take adjacent ids, 2639 and 2640.
     */
    DISCOVERY_REACTION_LIKE(2639),

    DISCOVERY_REACTION_DISLIKE(2640),

    /**
     * 用户可见的优惠券被加载事件
     */
    COUPON_LOAD(2828),

    /**
     * Displayed and clicked use consecutive ids 2897 and 2898. They are distinct from
     * IN_APP_NOTIFICATION_SHOW (2103) and IN_APP_NOTIFICATION_DISMISS (1720).
     */
    IN_APP_MESSAGE_DISPLAYED(2897),

    IN_APP_MESSAGE_CLICKED(2898),

    /**
     * 重置过滤器
     */
    FILTER_RESET(2921),

    /**
     * 私域平台曝光
     */
    PRIVATE_DOMAIN_ENTRANCE_IMPRESSION(3005),

    /**
     * 私域平台点击
     */
    PRIVATE_DOMAIN_ENTRANCE_INTERACTION(3006),

    /**
     * LoginPageAction's constructor uses this as its default tid. LoginPageActionJsonAdapter uses
     * it when the JSON has no tid.
     */
    LOGIN(3117),
    FITTING_INFO_LOADED(3124),
    /**
     * LOGIN_POP is a separate id from LOGIN (3117); LoginPageAction defaults only to LOGIN.
     */
    LOGIN_POP(3126),
    USP_CLICKED(3178),

    /**
     * App 安装来源
     */
    APP_INSTALL(3220),

    EXTERNAL_DEEP_LINK_OPEN(3320),

    EXTERNAL_DEEP_LINK_RESOLUTION(3321),

    /**
     * Homepage 登陆曝光
     */
    HOMEPAGE_LOGIN_BAR_IMPRESSION(3324),

    /**
     * 将账户绑定二方平台
     */
    EXTERNAL_BIND(3326),

    /**
     * 将账户取消绑定二方平台
     */
    EXTERNAL_UNBIND(3327),

    /**
     * 取消订阅后缺货消息
     */
    CLEAR_OOS(3356),

    /**
     * 展开尺码后，又确认“收起”后缺货消息
     */
    TOGGLE_EXPAND_OOS(3357),

    PID_TYPE(3358),

    PID_TYPE_SELECTED(3359),

    /**
     * Homepage 登陆点击
     */
    HOMEPAGE_LOGIN_BAR_CLICK(3415),

    /**
     * Search suggestion clicked
     */
    SEARCH_SUGGESTION(3416),

    /**
     * brand_story 内容切换
     */
    BRAND_STORY_CONTENT_CHANE(3419),
    /**
     * The camera and picture actions take consecutive ids 3535, 3536 and 3537.
     */
    TOGGLE_FLASHLIGHT(3535),
    SWITCH_CAMERA_LENS_FACING(3536),
    SELECT_PICTURE(3537),

    PDP_PROMOTION_LOADED(3665),
    @Suppress("SpellCheckingInspection")
    PDP_UP_RANK(3666),

    /**
     * 与 PID 上传事件是否成功
     */
    PID_IMAGE_UPLOAD_STATUS(3686),
    ORDER_NPS_EXIT(3687),
    SHOW_INCOMING_CALL(3736),

    SHOW_GREETING(3737),

    /**
     * 运营位卡片加载成功
     */
    ENGAGEMENT_BANNER_LOADED(3809),

    /**
     * 搜索推荐范围切换
     */
    SEARCH_RECOMMENDATION_CHANGE(3811),

    /**
     * 重新点击皮肤按钮，有一个观察中的状态
     */
    RE_SKIN_SHOW(3897),

    /**
     * 点击观察中的肌肤检测的按钮
     */
    CLICK_RE_SKIN(3898),

    /**
     * 皮肤检测，展示不满意原因的弹窗
     */
    RE_SKIN_POP_SHOW(3899),

    /**
     * 皮肤检测，提交不满意原因的弹窗
     */
    RE_SKIN_SELECTION_SUBMIT(3900),

    /**
     * 皮肤检测，取消不满意原因的弹窗
     */
    RE_SKIN_POP_CANCEL(3901),

    /**
     * 皮肤检测，提交皮肤后的提交成功的页面
     */
    RE_SKIN_SUCCESS(3902),

    /**
     * 查看皮肤检测的历史记录
     */
    SKIN_TYPE_LOAD(3903),

    /**
     * 选择反馈选项
     */
    FEEDBACK_OPTION_CLICK(3904),

    /**
     * 点击了关闭按钮
     */
    FEEDBACK_CLOSE(3905);
}

fun DataTrackable.tagPageAction(action: OmniPageActions, `val`: String? = null, extraFields: Map<String, Any?>? = null) {
    val pageAction = PageAction(
        tid = action.tid,
        uniqueViewId = uniqueViewId,
        value = `val`
    )
    // A non-map JSON value yields null data, which is still sent. Keys in extraFields override
    // PageAction fields of the same name.
    val eventData = moshi.adapter(PageAction::class.java).toJsonValue(pageAction) as? Map<String, Any?>
    tagOmniPageAction(eventData?.plus(extraFields.orEmpty()))
}

fun tagOmniPageAction(data: Map<String, Any?>?) {
    AnalyticsSdk.trackEvent(OmniTracking.EventName.PAGE_ACTION.value, data.nonNullValues(), setOf(Supplier.OMNI_TRACKING))
}

/**
 * Sends this PageAction as is, with no extra fields, to the Omni supplier only.
 */
internal fun PageAction.track() {
    val eventData = moshi.adapter(PageAction::class.java).toJsonValue(this) as? Map<String, Any?>
    tagOmniPageAction(eventData)
}

/**
 * Receiver form of [tagOmniPageAction] for the map a page action serialises to.
 */
@JvmName("tagOmniPageActionOf")
fun Map<String, Any?>?.tagOmniPageAction() = tagOmniPageAction(this)
