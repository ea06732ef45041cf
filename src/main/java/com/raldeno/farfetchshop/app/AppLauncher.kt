/*
 * Runs the app's cold start and shares the repositories other code uses. coldStart posts Loading
 * to coldStartResult and clears the token and credentials on a fresh install. It then runs the
 * blocking work with a shortened API timeout: making sure a valid user exists, then fetching the
 * bag and wish list. After that it posts Success, marks the install as no longer fresh and starts
 * the non-blocking sync jobs. The object also registers itself for auth events, so an invalid
 * token clears the stored user.
 */
package com.raldeno.farfetchshop.app

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.raldeno.accountslice.repos.CountryRepository
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.auth.AuthEvent
import com.raldeno.appservice.auth.isValid
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.KeyChainStore
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.Fields
import com.raldeno.appservice.common.authRepo
import com.raldeno.appservice.common.bagRepo
import com.raldeno.appservice.common.wishListRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.feedback.FeedbackRepository
import com.raldeno.pandakit.repos.BrandRepository
import com.raldeno.pandakit.repos.CategoryRepository
import java.util.Locale
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.koin.java.KoinJavaComponent

object AppLauncher : AuthEvent {

    // region Cold Start

    /** State of the cold start */
    val coldStartResult = MutableLiveData<Result<Unit>>()

    /** Intent that has not been handled yet */
    var unprocessedIntent: Intent? = null

    /**
     * Handles any failure that reaches the root cold start coroutine and reports it through
     * coldStartResult as a Failure carrying a readable message.
     */
    private val launchExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Logger.error("Cold start application error", exception)
        val message: String = when (exception) {
            is NoInternetException -> when {
                exception is NoInternetException -> exception.message
                Device.networkType != null && Device.networkType != NetworkType.NONE ->
                    CommonException.Generic().message!!
                else -> NoInternetException().message
            }
            else -> localizedString(R.string.appkit_error_retry)
        }
        // A Throwable that is not an Exception, such as an Error, is posted with a null cause.
        coldStartResult.postValue(Result.Failure(message, exception as? Exception))
    }

    /**
     * Only logs at debug level, so a failed supervised job is swallowed instead of turning the
     * cold start into a Failure.
     */
    private val nonBlockingJobExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Logger.debug("Non blocking job failed", exception)
    }

    internal val invalidUserCacheCodes: Set<Int> by lazy {
        InvalidUserCacheCodesProvider()
    }

    internal val categoryRepo by lazy { CategoryRepository() }

    internal val brandRepo by lazy { BrandRepository() }

    internal val cachedContentRepository: CachedContentRepository by lazy {
        KoinJavaComponent.getKoin().get<CachedContentRepository>()
    }

    internal val feedbackRepository by lazy(FeedbackRepositoryProvider)

    private val countryRepo by lazy { CountryRepository() }

    init {
        // Registers for auth events, so an invalid token clears the stored user.
        EventBus.register(AuthEvent::class, this)
    }

    /**
     * Called through the EventBus registration above whenever the token becomes invalid.
     */
    override fun onTokenInvalid() {
        accountRepo.clearUser()
    }

    /**
     * Creates a new guest user.
     */
    private suspend fun AccountRepository.coldStartCreateGuest(): User = coroutineScope {
        // The guest is saved right away, so the user read later in the cold start is this new
        // guest.
        val newUser = createGuest()
        saveUser(newUser)
        newUser
    }

    /**
     * Runs the blocking requests and reports the result, then starts the non-blocking requests.
     */
    fun coldStart(): Job {
        return CoroutineScope(Dispatchers.Default).launch(launchExceptionHandler) {
            coldStartResult.postValue(Result.Loading())
            clearOnFreshInstall()

            // The shorter timeout applies only while the blocking requests run; the finally block
            // resets it to null even when they throw.
            ApiClient.defaultTimeout = 5
            val t = try {
                measureTimeMillis {
                    startBlockingRequests()
                }
            } finally {
                ApiClient.defaultTimeout = null
            }
            Logger.info("Blocking APIs took $t")

            // Success is posted only after every blocking request has finished without throwing.
            coldStartResult.postValue(Result.Success(Unit))

            // This is set only after success, so a failed cold start keeps the flag true and the
            // next attempt clears the token and credentials again.
            KeyValueStore.isFreshInstall = false

            launch(nonBlockingJobExceptionHandler) { startNonBlockingRequests() }
        }
    }

    /**
     * The coroutineScope waits for the preference fetch and the bag and wish list jobs before it
     * returns.
     */
    private suspend fun startBlockingRequests(): Job {
        return coroutineScope {
            // ensure to have an User existed
            val accountRepo = prepareUserOnColdStart()

            // update user preference based on its user information
            launch(nonBlockingJobExceptionHandler) {
                // A null result from fetchPreferences skips the culture code sync.
                accountRepo.fetchPreferences()?.let {
                    syncCultureCode(it)
                }
            }

            syncBagAndWishList(true)
        }
    }

    internal suspend fun startNonBlockingRequests() {
        // Inside supervisorScope a failing child does not cancel its siblings, and each child's
        // handler logs the failure.
        supervisorScope {
            launch(nonBlockingJobExceptionHandler) { syncBagAndWishList() }

            launch(nonBlockingJobExceptionHandler) { syncLocalData() }

            launch(nonBlockingJobExceptionHandler) { cachedContentRepository.fetchLaunchBWConfigs() }
        }
    }

    // endregion

    // region Related logics for Cold start, see [startBlockingRequests()].

    internal val AccountRepository.isUserValid: Boolean
        get() = when {
            // A user with a non-blank username counts as valid only while the stored token is
            // valid; with a missing or invalid token the result falls through to false.
            !user?.username.isNullOrBlank() && authRepo.token?.isValid == true -> {
                true
            }

            // A user with a null or blank username is treated as a guest and judged only by
            // isSessionValid.
            user?.run { username.isNullOrBlank() } == true -> {
                // a user without a username is valid while its session is
                user?.isSessionValid() == true
            }

            else -> {
                // This branch is also reached when user is null, because both conditions above are
                // false in that case.
                false
            }
        }

    // endregion

    internal suspend fun AccountRepository.resetAndCreateGuest() {
        // Clears the user, the preferences and the token before creating the guest, so none of
        // them is left over from the old account.
        clearUser()
        clearPreferences()
        authRepo.clearToken()
        coldStartCreateGuest()
    }

    /**
     * Clears the stored token and credentials on a fresh install.
     */
    fun clearOnFreshInstall() {
        // Compared with true because isFreshInstall can be null, and null skips the clearing.
        if (KeyValueStore.isFreshInstall == true) {
            authRepo.clearToken()
            KeyChainStore.clearCredentials()
        }
    }

    /**
     * Makes sure a usable user exists, replacing an invalid one with a new guest.
     */
    suspend fun prepareUserOnColdStart(): AccountRepository = coroutineScope {
        // The repository is read once into a local value, so the check, the reset and the return
        // value all use the same instance.
        val accountRepo = accountRepo
        if (accountRepo.user == null || !accountRepo.isUserValid) {
            accountRepo.resetAndCreateGuest()
        }
        accountRepo
    }

    /**
     * Updates the account's culture code preference to the jurisdiction's culture code when they differ.
     * Skipped when the current user has no username.
     */
    internal suspend fun syncCultureCode(preferences: List<UserPreference>) {
        // Returns early only for a user with a blank username; when user is null the sync still
        // runs.
        if (accountRepo.user?.let { it.username.isNullOrBlank() } == true) {
            return
        }
        val cultureCode: String? = preferences
            .firstOrNull {
                it.code.equals(UserPreference.Code.CULTURE_CODE.toString(), ignoreCase = true)
            }
            ?.values?.firstOrNull()
        val cultureCodeInJurisdiction: String = jurisdiction.cultureCode

        // The comparison ignores case, so a stored "en-US" and a jurisdiction "EN-us" need no
        // update. A missing preference gives a null cultureCode, which never equals the
        // jurisdiction value, so the update runs.
        if (cultureCode.equals(cultureCodeInJurisdiction, ignoreCase = true)) {
            return
        }

        accountRepo.updatePreference(UserPreference.Code.CULTURE_CODE, setOf(cultureCodeInJurisdiction))
    }

    suspend fun syncLocalData(): CountryProperty? {
        return supervisorScope {
            syncLocalData()
        }
    }

    /**
     * Get the current country ID from country list on a fresh install.
     * Otherwise, or if fetching the country list fails, it returns the jurisdiction's country id.
     */
    internal suspend fun currentCountryId(): String {
        val countryId = try {
            if (KeyValueStore.isFreshInstall == true) {
                // On a fresh install it picks the country whose alpha2Code matches the device
                // locale's country, ignoring case, so a locale country "PT" matches "pt".
                countryRepo.fetchCountryList()
                        .firstOrNull {
                            it.country?.alpha2Code.equals(Locale.getDefault().country, true)
                        }?.country?.id
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.error("Failed to fetch country list", e)
            null
        }
        // The stored jurisdiction country id is used when the install is not fresh, when no
        // country matches, or when the fetch fails.
        return countryId ?: jurisdiction.getStoredCountryId()
    }

    /**
     * Fetches the bag and the wish list of the current user.
     */
    internal suspend fun syncBagAndWishList(isColdStart: Boolean = false): Job {
        return coroutineScope {
            launch(nonBlockingJobExceptionHandler) {
                // During cold start only the BASIC bag fields are fetched; other callers get FULL.
                bagRepo.fetchBag(fields = if (isColdStart) Fields.BASIC else Fields.FULL)
            }

            launch(nonBlockingJobExceptionHandler) {
                wishListRepo.fetchWishList()
            }
        }
    }
}
