package com.raldeno.pandakit.livechat

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.net.toUri
import com.qiyukf.nimlib.sdk.NIMClient
import com.qiyukf.nimlib.sdk.RequestCallback
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum
import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.nimlib.sdk.ysf.YsfService
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.OnMessageItemClickListener
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.YSFUserInfo
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions
import com.qiyukf.unicorn.api.customization.msg_list.MsgCustomizationRegistry
import com.qiyukf.unicorn.api.customization.page_ad.AdViewProvider
import com.qiyukf.unicorn.api.customization.page_ad.IMPageViewConfig
import com.qiyukf.unicorn.api.event.EventProcessFactory
import com.qiyukf.unicorn.api.event.EventService
import com.qiyukf.unicorn.api.event.SDKEvents
import com.qiyukf.unicorn.api.msg.MessageService
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.showToast
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.livechat.LiveChatService
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.tier
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.databinding.LiveChatProductCardBinding
import com.raldeno.pandakit.utils.getTopBaseFragment
import com.raldeno.pandakit.utils.login
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Live chat internal flag.
 */
internal const val LiveChatInternalFlag = "LiveChatInternal"

object LiveChatManager: AccountEvent {

    lateinit var service: LiveChatService

    val vipLevel: Int
        get() {
            val user = accountRepo.user
            return user?.tier?.ordinal ?: 0
        }
    internal var authToken: LiveChatAuthToken = LiveChatAuthToken()

    var parameter: LiveChatParameter? = null
        private set

    var unreadCount: Int = 0
        private set(value) {
            field = value
            EventBus.post(LiveChatEvent::class) {
                it.onEvent()
            }
        }

    val lastUnreadMessage: IMMessage?
        get() = if (unreadCount == 0) null else Unicorn.queryLastMessage()

    private val ysfOptions: YSFOptions = YSFOptions().apply {
        statusBarNotificationConfig = StatusBarNotificationConfig()
        onMessageItemClickListener = OnMessageItemClickListener { _, link -> link!!.openLink() }
        sdkEvents = createSDKEvents()
        inputPanelOptions = createInputPanelOptions()
        customProductParser = ReceivedProductMsgParser
    }

    private val qiyuUnreadCountChangeListener =
        UnreadCountChangeListener { count -> unreadCount = count }

    init {
        EventBus.register(AccountEvent::class, this)
    }

    override fun onUserDidLogout() {
        closeSession()
        removePushMessageListener()
        Unicorn.logout()
        authToken.clear()
    }

    internal fun removePushMessageListener() {
        CoroutineScope(Dispatchers.IO).launch {
            Unicorn.addUnreadCountChangeListener(qiyuUnreadCountChangeListener, false)
            unreadCount = 0
        }
    }

    internal fun addPushMessageListener() {
        CoroutineScope(Dispatchers.IO).launch {
            Unicorn.addUnreadCountChangeListener(qiyuUnreadCountChangeListener, true)
            unreadCount = Unicorn.getUnreadCount()
        }
    }

    // Signs the live chat user in again when an account user is present
    fun addPushMessageListenerIfNeeded() {
        val user = accountRepo.user
        if (!user?.username.isNullOrBlank()) {
            resetUser(true, success = {
                addPushMessageListener()
            })
        }
    }

    override fun onUserDidLogin(user: User) {
        resetUser(!this.isAuthTokenValid(), success = {
            addPushMessageListener()
        })
    }

    fun openLiveChatPage(entrance: LiveChatEntrance) {
        parameter = createParameter(entrance)
        val uri = localizedString(R.string.page_live_chat)
            .toUri()
            .buildUpon()
            .clearQuery()
            .appendQueryParameter("title", " ")
            .appendQueryParameter("uri", " ")
            .appendQueryParameter("custom", "LiveChatInternal")
            .build()
        Navigator.openUri(uri)
    }


    fun init(context: Context, appKey: String) {
        try {
            service = ApiClient.retrofit.create(LiveChatService::class.java)
        } catch (e: Exception) {
            // 上报日志
            Logger.error("[live chat] api client create err: ", e)
        }
        ysfOptions.uiCustomization = createUICustomization(context)
        Unicorn.init(context, appKey, ysfOptions, GlideImageLoader(context))

        MsgCustomizationRegistry.registerMessageViewHolder(
            ProductAttachment::class.java, SentProductViewHolder::class.java
        )
        MsgCustomizationRegistry.registerMessageViewHolder(
            OrderAttachment::class.java, OrderViewHolder::class.java
        )
        MsgCustomizationRegistry.registerMessageViewHolder(
            ReceivedProductMsgAttachment::class.java, ReceivedProductViewHolder::class.java
        )
    }

    fun startChat(entrance: LiveChatEntrance, card: LiveChatCard? = null) {
        // 如果外部指定了不同的卡片，以外部指定的优先
        // 此刻需要重置页面配置
        if (card != latestCard) {
            ysfOptions.imPageViewConfig = createPageViewConfig(card)
            Unicorn.updateOptions(ysfOptions)
            latestCard = card
        }
        // 依然处于七鱼页面时，保证不再次开启链接
        val errorNavigation = Navigator.current.pop(R.id.live_chat_fragment, false)
        if (errorNavigation) {
            return
        }
        val user = accountRepo.user
        // 未登录不应该允许进入
        if (user != null && user.username.isNullOrBlank()) {
            Navigator.current.login()
            return
        }
        if (!this.isAuthTokenValid()) {
            Logger.info("[Android LiveChat] startChat exception: isAuthTokenValid")
            // 让用户只有真正加载到页面时，才能监听到消息的到达
            removePushMessageListener()
            getTopBaseFragment()?.showLoading(true)
            resetUser(needLogout = true,
                success = {
                    getTopBaseFragment()?.dismissLoading(true)
                    addPushMessageListener()
                    openLiveChatPage(entrance)
               },
                failed = {
                    getTopBaseFragment()?.dismissLoading(true)
                    appConfig.context.showToast(R.string.pandakit_contact_us_live_chat_fail_to_connet)
                }
            )
            return
        }
        openLiveChatPage(entrance)
    }

    internal fun clearLatestCard() {
        latestCard = null
    }

    private var latestCard: LiveChatCard? = null

    private fun resetPageViewConfig() {
        ysfOptions.imPageViewConfig = createPageViewConfig(null)
        Unicorn.updateOptions(ysfOptions)
    }

    internal fun clearPageViewConfig() {
        ysfOptions.imPageViewConfig = null
        Unicorn.updateOptions(ysfOptions)
    }

    private fun setupCardContentDescription(type: CardType, binding: LiveChatProductCardBinding) {
        if (type == CardType.ORDER) {
            setupContentDescription(
                binding.tvTitle to PandaKitContentDescription.TV_ORDER_CARD_TITLE,
                binding.tvThirdTitle to PandaKitContentDescription.TV_ORDER_CARD_PRICE,
                binding.tvButton to PandaKitContentDescription.BTN_SEND_ORDER,
                binding.tvClose to PandaKitContentDescription.IV_CLOSE,
                binding.tvSubtitle to PandaKitContentDescription.TV_ORDER_CODE
            )
        }
    }

    private fun createPageViewConfig(liveChatCard: LiveChatCard?): IMPageViewConfig? {
        if (liveChatCard == null) {
            return null
        }
        return IMPageViewConfig().apply {
            adViewProvider = AdViewProvider { _ ->
                val binding = LiveChatProductCardBinding.inflate(
                    LayoutInflater.from(appConfig.context),
                )
                binding.root.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                binding.tvClose.setOnClickListener {
                    binding.root.visibility = View.GONE
                    this@LiveChatManager.resetPageViewConfig()
                }
                binding.tvButton.setOnClickListener {
                    binding.root.visibility = View.GONE
                    val message = liveChatCard.message
                    MessageService.saveMessageToLocal(message, true, true)
                    message.status = MsgStatusEnum.success
                    MessageService.sendProductMessage(liveChatCard.productDetail())
                    this@LiveChatManager.resetPageViewConfig()
                }
                binding.tvCover.load(liveChatCard.description)
                binding.tvTitle.text = liveChatCard.title
                binding.tvSubtitle.text = liveChatCard.thirdTitle
                binding.tvThirdTitle.text = liveChatCard.subtitle
                binding.tvButton.text = liveChatCard.imageUrl
                setupCardContentDescription(liveChatCard.type, binding)
                binding.root
            }
        }
    }

    private fun createSDKEvents(): SDKEvents = SDKEvents().apply {
        eventProcessFactory = EventProcessFactory { eventType: Int ->
            when(eventType) {
                5 -> {
                    LiveChatPermissionEvent()
                }
                2 -> {
                    NIMClient.getService(YsfService::class.java).registerAttachmentParser(
                        MsgTypeEnum.appCustom.value,
                        LiveChatCustomParser.instance
                    )
                    null
                }
                else -> {
                    null
                }
            }
        }
    }

    private fun createInputPanelOptions(): InputPanelOptions = InputPanelOptions().apply {
        voiceIconResId = R.drawable.ic_ysf_ic_input_voice_back
        photoIconResId = R.drawable.ic_ysf_ic_action_camera
        emojiIconResId = R.drawable.ic_ysf_emoji_icon
    }

    private fun createParameter(entrance: LiveChatEntrance) = LiveChatParameter(
        ConsultSource(entrance.uri, entrance.title, entrance.custom)
        .also { value ->
            value.robotFirst = true
            value.vipLevel = this@LiveChatManager.vipLevel
            value.robotId = entrance.robotId
            value.robotWelcomeMsgId = entrance.cta
            value.faqGroupId = entrance.entranceId
        }
    )

    private fun createUICustomization(context: Context): UICustomization = UICustomization().apply {
        titleBackBtnIconResId = R.drawable.ic_back
        msgBackgroundColor = colorInt(R.color.fill5)
        textMsgSize = 15f
        rightAvatar = "android.resource://${context.packageName}/${R.drawable.ysf_def_avatar_user}"
        textMsgColorRight = colorInt(R.color.text3)
        hyperLinkColorRight = colorInt(R.color.text3)
        msgItemBackgroundRight = R.drawable.livechat_customer_right_selector
        robotBtnBack = R.color.fill1
        leftAvatar = "android.resource://${context.packageName}/${R.drawable.ysf_def_avatar_staff}"
        textMsgColorLeft = colorInt(R.color.text1)
        hyperLinkColorLeft = colorInt(R.color.text1)
        tipsTextSize = 10f
        buttonBackgroundColorList = R.color.selector_livechat_send_msg_btn_bg
        buttonTextColor = colorInt(R.color.text3)
        msgListViewDividerHeight = -1
        inputTextColor = colorInt(R.color.text1)
        inputUpBtnBack = R.drawable.livechat_quick_entry_selector
        hideKeyboardOnEnterConsult = true
        hideAudio = true
        hideAudioWithRobot = true
    }

    private suspend fun setUserInfo(
        onSuccess: ((Void?) -> Unit)?,
        onFailed: ((Int) -> Unit)?,
        onException: ((Throwable) -> Unit)?,
    ) {
        val userInfo = YSFUserInfo().also { info ->
            info.authToken = authToken.token?.token
            info.userId = "${authToken.userId?.let { "${appConfig.installId}-$it" } ?: ""}"
            info.data = """
            [
                {"type": "crm_param", "key": "viplevel", "value": "$vipLevel"},
                {"type": "crm_param", "key": "channel", "value": "app"}
            ]
        """.trimIndent()
        }
        // Up to three attempts, waiting 1.5s after each failed one
        withContext(Dispatchers.Default) {
            var times = 0
            var failedCode: Int? = null
            var exception: Throwable? = null
            var index = 1
            while (index < 4) {
                times = index
                failedCode = null
                exception = null
                try {
                    val value = suspendCoroutine<Any?> { continuation ->
                        Unicorn.setUserInfo(userInfo, object : RequestCallback<Void?> {
                            override fun onSuccess(param: Void?) {
                                continuation.resume(param)
                            }

                            override fun onFailed(code: Int) {
                                continuation.resume(code)
                            }

                            override fun onException(exception: Throwable) {
                                continuation.resumeWithException(exception)
                            }
                        })
                    }
                    // success
                    if (value == null || value is Void) {
                        withContext(Dispatchers.Main) { onSuccess?.invoke(value as Void?) }
                        return@withContext
                    } else if (value is Int) {
                        // failed
                        authToken.clear()
                        val response = suspendCoroutine<Any?> { continuation ->
                            Unicorn.setUserInfo(null, object : RequestCallback<Void?> {
                                override fun onSuccess(param: Void?) {
                                    continuation.resume(param)
                                }

                                override fun onFailed(code: Int) {
                                    continuation.resume(code)
                                }

                                override fun onException(exception: Throwable) {
                                    continuation.resumeWithException(exception)
                                }
                            })
                        }
                        Unicorn.clearCrmInfo()
                        // 上报错误
                        Logger.error(
                            "[Android LiveChat] setUserInfo error: $value, " +
                                    "token: ${userInfo.authToken}, " +
                                    "userId: ${userInfo.userId}, " +
                                    "logoutRes: $response"
                        )
                        failedCode = value
                    } else {
                        authToken.clear()
                        Unicorn.setUserInfo(null)
                        failedCode = -99999
                    }
                } catch (e: Exception) {
                    authToken.clear()
                    Unicorn.setUserInfo(null)
                    exception = e
                }
                delay(1500L)
                index++
            }
            withContext(Dispatchers.Main) {
                val total = "[Android LiveChat] try setUserInfo $times times"
                val error = exception
                val code = failedCode
                when {
                    error != null -> {
                        Logger.error(total)
                        onException?.invoke(error)
                    }
                    code != null -> {
                        Logger.error(total)
                        onFailed?.invoke(code)
                    }
                }
            }
        }
    }

    private fun isAuthTokenValid(): Boolean {
        if (authToken.token == null || authToken.userId == null) {
            authToken.clear()
            return false
        }
        val accountRepo = accountRepo.user
        if (accountRepo?.id != authToken.userId || authToken.isExpired) {
            Logger.info(
                "[Android LiveChat] setUserInfo null",
                "token: ${authToken.token}, " +
                        "userId: ${authToken.userId}, " +
                        "accountRepoUserId: ${accountRepo?.id}, " +
                        "isExpired: ${authToken.isExpired}"
            )
            authToken.clear()
            // 调用七鱼登出其他帐号的逻辑
            Unicorn.setUserInfo(null)
            return false
        }
        return true
    }

    private fun String.openLink() {
        val uri = Uri.parse(this) ?: return
        Navigator.openUri(uri)
    }

    fun closeSession() {
        EventService.closeSession(
            UnicornMessageBuilder.getSessionId(),
            "结束会话"
        )
    }

    /**
     * Fetches a live chat token for the current account and signs the user in to QiYu with it.
     */
    private fun resetUser(
        needLogout: Boolean = false,
        success: ((Void?) -> Unit)? = null,
        failed: ((Int) -> Unit)? = null,
        exception: ((Throwable) -> Unit)? = null,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            if (needLogout) { Unicorn.logout() }
            try {
                val liveChatToken = service.fetchToken()
                authToken.token = liveChatToken
                authToken.userId = accountRepo.user?.id
                setUserInfo(success, failed, exception)
            } catch (e: Exception) {
                Logger.error("[Android LiveChat] resetUser Exception: ", e)
                appConfig.context.showToast(R.string.pandakit_contact_us_live_chat_fail_to_connet)
            }
        }
    }
}
