package com.raldeno.pandakit

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.abtest.ABTestRepository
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
import com.raldeno.pandakit.fragments.VideoPlayerFragmentArgs
import com.raldeno.pandakit.imagepick.DefaultCameraViewModel
import com.raldeno.pandakit.imagepick.ImageCacheSource
import com.raldeno.pandakit.navigations.VideoPlayerParameter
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
import com.raldeno.pandakit.socialshare.SocialShareViewModel
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel
import com.raldeno.pandakit.viewmodel.CampaignSubscriptionViewModel
import com.raldeno.pandakit.viewmodel.PandaWebViewModel
import com.raldeno.pandakit.viewmodel.SizeSelectedShareViewModel
import com.raldeno.pandakit.viewmodel.VideoPlayerViewModel
import com.raldeno.pandakit.viewmodel.WishListAnimationViewModel
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin wiring for the pandakit layer. Each single is one shared instance for the whole app; each
 * factory builds a new instance on every request.
 */
val pandaKitModule = module {
    // CurrencyRepository is named without a call, so the single returns that object itself rather
    // than a new one.
    single { CurrencyRepository }
    single { PidRepository() }
    single { PromoRepository() }
    single { FeatureToggleRepository() }

    single { ABTestRepository() }
    single { CachedContentRepository() }
    // androidApplication() only works if Koin was started with an Android context.
    single { AppLocalDatabase.getInstance(androidApplication()) }

    single { DiscoveryCommonRepository() }
    single { PreferenceRepository() }
    single { FavouriteBrandsRepository() }
    single { RecommendationRepository() }
    single { BrandRepository() }
    single { AppSkinRepository() }
    single { CelebrityRepository() }
    single { FeedbackRepository() }
    // A new repository per request, but both DAOs come from the one shared database.
    factory { InAppMessageRepository(get<AppLocalDatabase>().inAppMsgDao, get<AppLocalDatabase>().userDao) }

    factory { SubscriptionRepository() }
    factory { CouponRepository() }
    factory { TaskRepository() }

    viewModel { SocialShareViewModel() }
    viewModel { PandaWebViewModel(get()) }
    viewModel { CampaignSubscriptionViewModel(get()) }
    // Callers must pass the args through parametersOf; injecting without them fails.
    viewModel { (args: VideoPlayerFragmentArgs) ->
        val params = args.params

        // Moshi throws on malformed JSON and returns null for a JSON null.
        val videoParams = moshi.adapter(VideoPlayerParameter::class.java).fromJson(params)

        // With no parsed parameters the player gets an empty url and starts muted.
        VideoPlayerViewModel(videoParams?.videoUrl ?: "", videoParams?.destination, videoParams?.shouldMute ?: true, videoParams?.pageContentDescription, get())
    }
    viewModel { WishListAnimationViewModel() }
    viewModel { DiscoveryReactionViewModel(get()) }
    // wishListRepo and bagRepo are taken directly, not resolved through this module.
    viewModel { WishlistSharedViewModel(wishListRepo) }
    viewModel { FavouriteBrandsSharedViewModel(get()) }
    viewModel { TaskAndEngagementViewModel(get(), get()) }
    viewModel { SizeSelectedShareViewModel(bagRepo, get()) }
    viewModel { PromoSharedViewModel(get()) }
    viewModel { (source: ImageCacheSource) ->
        DefaultCameraViewModel(source)
    }
    // The feedback Type must be supplied as a parameter at injection time.
    viewModel { (type: Type) -> FeedbackCollectionViewModel(get(), type) }
}
