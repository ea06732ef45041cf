/*
 * Registers the pandakit module slice: it supplies the Koin module of repositories and view
 * models, intercepts a few deep-link pages, names certain fragments, and keeps a one-shot login
 * callback. parsedUri matches the first path segment of an incoming URI. For most matched pages it
 * performs a side effect (login, notification settings, WeChat mini program, birthday picker) and
 * returns Uri.EMPTY; otherwise it returns the URI itself or a replacement. The birthday flow shows
 * a DatePickerFragment and saves the chosen date in a coroutine tracked by updateBirthdayJob.
 * setOnUserDidLogin stores a callback that invokeOnUserDidLogin later runs once and discards.
 */
package com.raldeno.pandakit

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.CustomizeToastDelegate
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.abtest.ABTestRepository
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.bagRepo
import com.raldeno.appservice.common.wishListRepo
import com.raldeno.appservice.inappmsg.AppLocalDatabase
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.pandakit.celebrity.CelebrityRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.discovery.DiscoveryCommonRepository
import com.raldeno.pandakit.discovery.DiscoveryReactionViewModel
import com.raldeno.pandakit.favourite.FavouriteBrandsRepository
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel
import com.raldeno.pandakit.feedback.FeedbackCollectionViewModel
import com.raldeno.pandakit.feedback.FeedbackRepository
import com.raldeno.pandakit.feedback.Type
import com.raldeno.pandakit.fragments.PandaWebViewFragment
import com.raldeno.pandakit.fragments.PortalWebFragment
import com.raldeno.pandakit.fragments.VideoPlayerFragment
import com.raldeno.pandakit.fragments.VideoPlayerFragmentArgs
import com.raldeno.pandakit.imagepick.DefaultCameraViewModel
import com.raldeno.pandakit.imagepick.ImageCacheSource
import com.raldeno.pandakit.navigations.VideoPlayerParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.repos.BrandRepository
import com.raldeno.pandakit.repos.CouponRepository
import com.raldeno.pandakit.repos.CurrencyRepository
import com.raldeno.pandakit.repos.FeatureToggleRepository
import com.raldeno.pandakit.repos.InAppMessageRepository
import com.raldeno.pandakit.repos.PidRepository
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.repos.PromoRepository
import com.raldeno.pandakit.repos.RecommendationRepository
import com.raldeno.pandakit.repos.TaskRepository
import com.raldeno.pandakit.skin.AppSkinRepository
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.pandakit.socialshare.SocialShareViewModel
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel
import com.raldeno.pandakit.ui.view.DatePickerFragment
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.raldeno.pandakit.utils.getTopBaseFragment
import com.raldeno.pandakit.utils.hasBirthday
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.login
import com.raldeno.pandakit.utils.navigateEnsureLogin
import com.raldeno.pandakit.utils.onWeChatSupport
import com.raldeno.pandakit.viewmodel.CampaignSubscriptionViewModel
import com.raldeno.pandakit.viewmodel.PandaWebViewModel
import com.raldeno.pandakit.viewmodel.SizeSelectedShareViewModel
import com.raldeno.pandakit.viewmodel.VideoPlayerViewModel
import com.raldeno.pandakit.viewmodel.WishListAnimationViewModel
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import com.raldeno.socialsdk.MiniProgramEnv
import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.SocialSdk
import com.raldeno.socialsdk.model.MiniProgramInfo
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object PandaKitSlice : ModuleSlice {
    /**
     * Exposes only pandaKitModule, the top-level module defined at the end of this file.
     */
    override val koinModules: Set<Module> = setOf(pandaKitModule)

    /**
     * Pending one-shot callback, stored by setOnUserDidLogin and cleared by invokeOnUserDidLogin
     * once it has run.
     */
    private var onUserDidLogin: (() -> Unit)? = null
    /**
     * Keeps the latest birthday-save coroutine so that picking a new date cancels a save that is
     * still running.
     */
    internal var updateBirthdayJob: Job? = null

    /**
     * Does nothing when no callback is stored; otherwise it runs the callback and then drops it,
     * so a second call does nothing.
     */
    fun invokeOnUserDidLogin() {
        onUserDidLogin?.also {
            it.invoke()
            onUserDidLogin = null
        }
    }

    /**
     * A random UUID has 36 characters including four hyphens; removing them leaves a 32-character
     * hex string.
     */
    fun generateUuid() = UUID.randomUUID().toString().replace("-", "")

    /**
     * Dispatches on the first path segment only. Returning uri keeps normal navigation, Uri.EMPTY
     * marks the request as handled here, and any other value redirects.
     */
    override fun parsedUri(uri: Uri, originUri: String?): Uri {
        return when (uri.pathSegments.firstOrNull()) {
            R.string.page_growth_detail.pageName -> {
                val user = accountRepo.user
                // Access users open the growth detail page unchanged; everyone else is either sent
                // to login or redirected.
                if (user.isAccessUser) {
                    uri
                } else {
                    // A signed-in user without a username has to finish logging in first
                    if (user != null && user.username.isNullOrBlank()) {
                        Navigator.current.navigateEnsureLogin(uri, true)
                        Uri.EMPTY
                    } else {
                        val href = localizedString(R.string.page_non_access)
                        // Non-access users get the localized non-access page with every query
                        // parameter removed.
                        Uri.parse(href).buildUpon().clearQuery().build()
                    }
                }
            }
            R.string.page_notification_setting.pageName -> {
                PushNotificationUtils.openNotificationSetting(fromActivity = true)
                Uri.EMPTY
            }
            R.string.page_login.pageName -> {
                // Login starts only when there is no username, but the page is consumed either
                // way.
                if (accountRepo.user?.username.isNullOrBlank()) {
                    Navigator.current.login()
                }
                Uri.EMPTY
            }
            R.string.page_wx_mini_program.pageName -> {
                (Navigator.getTopFragment() as? CustomizeToastDelegate)?.also { target ->
                    target.onWeChatSupport {
                        val path = uri.getQueryParameter("path")
                        // The type is matched case-insensitively against MiniProgramEnv names, so
                        // "release" and "RELEASE" both match; a missing or unknown value becomes
                        // null.
                        val type = uri.getQueryParameter("type")?.let { value ->
                            MiniProgramEnv.values().find { it.name.equals(value, true) }
                        }
                        SocialSdk.launchMiniProgram(
                            miniProgramInfo = MiniProgramInfo(path = path, type = type),
                            platform = SocialPlatform.WECHAT,
                        )
                    }
                }
                Uri.EMPTY
            }
            R.string.page_birthday_picker.pageName -> {
                // Users without a username log in first, and updateBirthday runs from the login
                // completion block.
                if (accountRepo.user?.username.isNullOrBlank()) {
                    Navigator.current.login {
                        updateBirthday()
                    }
                } else {
                    updateBirthday()
                }
                Uri.EMPTY
            }
            else -> uri
        }
    }

    /**
     * Gives a common name for the three pandakit fragment kinds; any other fragment falls back to
     * the ModuleSlice default.
     */
    override fun findFragmentCommonName(fragment: Fragment): String? {
        return when (fragment) {
            is PortalWebFragment -> fragment.classifyPolicyUrl()
            is VideoPlayerFragment -> fragment.getAccessVideoLabel()
            is PandaWebViewFragment -> fragment.resolvePolicyName()
            else -> super.findFragmentCommonName(fragment)
        }
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    fun setOnUserDidLogin(onUserLogin: (() -> Unit)?) {
        this.onUserDidLogin = onUserLogin
    }

    fun updateBirthday(){
        // Shows the picker only when the user has no birthday and no picker is already registered
        // under the DatePickerFragment class name as tag, which prevents stacked pickers.
        if (!hasBirthday && Navigator.getFragmentManager()?.findFragmentByTag(DatePickerFragment::class.java.simpleName) == null) {
            DatePickerFragment.build().apply {
                onDateSelected = { date ->
                    updateBirthdayJob?.cancel()
                    updateBirthdayJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            accountRepo.updateUser(birthday = date)
                            // On success, shows a success toast on the top base fragment, if there
                            // is one.
                            getTopBaseFragment()?.showToast(localizedString(R.string.pandakit_share_save_poster_success), R.drawable.ic_loading_success)
                        } catch (e: Exception) {
                            Logger.error("Fail to update user's birthday.", e)
                            getTopBaseFragment()?.also { baseFragment ->
                                val msg = when (e) {
                                    is NoInternetException -> e.message
                                    else -> {
                                        if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                                            NoInternetException().message
                                        } else {
                                            CommonException.Generic().message!!
                                        }
                                    }
                                }
                                baseFragment.showToast(msg)
                            }
                        }
                    }
                }
            }.showPicker()
        }
    }
}

/**
 * single entries share one instance, factory entries build a new instance on every injection, and
 * viewModel entries are tied to their owner's lifecycle.
 */
val pandaKitModule = module {
    // CurrencyRepository is referenced without a constructor call, so the same object is returned
    // each time.
    single { CurrencyRepository }
    single { PidRepository() }
    single { PromoRepository() }
    single { FeatureToggleRepository() }

    single { ABTestRepository() }
    single { CachedContentRepository() }
    // The database is built from the application context; the repositories below read their DAOs
    // from this single instance.
    single { AppLocalDatabase.getInstance(androidApplication()) }

    single { DiscoveryCommonRepository() }
    single { PreferenceRepository() }
    single { FavouriteBrandsRepository() }
    single { RecommendationRepository() }
    single { BrandRepository() }
    single { AppSkinRepository() }
    single { CelebrityRepository() }
    single { FeedbackRepository() }
    // Each injection creates a new InAppMessageRepository, but the in-app message and user DAOs
    // both come from the shared database.
    factory { InAppMessageRepository(get<AppLocalDatabase>().getInAppMsgDao(), get<AppLocalDatabase>().getUserDao()) }

    factory { SubscriptionRepository() }
    factory { CouponRepository() }
    factory { TaskRepository() }

    viewModel { SocialShareViewModel() }
    viewModel { PandaWebViewModel(get()) }
    viewModel { CampaignSubscriptionViewModel(get()) }
    // Navigation args are passed as a parameter at injection time, and their params string is
    // decoded from JSON with moshi.
    viewModel { (args: VideoPlayerFragmentArgs) ->
        val params = args.params

        val videoParams = moshi.adapter(VideoPlayerParameter::class.java).fromJson(params)

        // If decoding yields null, the view model gets an empty video URL, muted playback, and
        // null destination and description.
        VideoPlayerViewModel(videoParams?.videoUrl ?: "", videoParams?.destination, videoParams?.shouldMute ?: true, videoParams?.pageContentDescription, get())
    }
    viewModel { WishListAnimationViewModel() }
    viewModel { DiscoveryReactionViewModel(get()) }
    // The wishlist and bag repositories come from the appservice accessors rather than from this
    // module's get().
    viewModel { WishlistSharedViewModel(wishListRepo) }
    viewModel { FavouriteBrandsSharedViewModel(get()) }
    viewModel { TaskAndEngagementViewModel(get(), get()) }
    viewModel { SizeSelectedShareViewModel(bagRepo, get()) }
    viewModel { PromoSharedViewModel(get()) }
    // The image cache source is supplied by the caller when the view model is requested.
    viewModel { (source: ImageCacheSource) ->
        DefaultCameraViewModel(source)
    }
    // The feedback Type is supplied by the caller, and the repository comes from the
    // FeedbackRepository single.
    viewModel { (type: Type) -> FeedbackCollectionViewModel(get(), type) }
}
