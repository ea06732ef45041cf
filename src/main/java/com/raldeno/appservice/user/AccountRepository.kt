/*
 * Keeps the signed-in or guest user and that user's preferences in memory, and wraps the
 * UserService calls. It saves the user to the encrypted store and the gender choice to the plain
 * store. The user setter feeds userFlow, while saveUser and clearUser also write the encrypted
 * store, so any change that must outlast a restart has to go through them. Preferences are cached
 * only after fetchPreferences; the add, remove and update helpers change that cache first, send
 * the affected entry, and roll back if the request fails. Most successful changes end with an
 * AccountEvent posted on EventBus.
 */
package com.raldeno.appservice.user

import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.models.GenderType
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.auth.AuthException
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.ApiRepository
import com.raldeno.appservice.common.authRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import okhttp3.ResponseBody
import org.joda.time.DateTime

/**
 * Backed by KeyValueStoreDelegate on the plain store; null means no gender has been chosen yet,
 * which the gender property below turns into WOMAN.
 */
internal var KeyValueStore.selectedGender by KeyValueStoreDelegate<GenderType?>()

/**
 * The stored user lives in the encrypted store; in this class only saveUser and clearUser write
 * it.
 */
internal var EncryptedKeyValueStore.user by KeyValueStoreDelegate<User?>()

class AccountRepository(private val userService: UserService = ApiClient.retrofit.create(UserService::class.java)) :
    ApiRepository {

    // Cache filled by fetchPreferences; it is null before the first fetch and after
    // clearPreferences, and then applyPreference changes nothing.
    private var preferences: MutableList<UserPreference>? = null

    // Starts from the stored user; assigning it updates memory and userFlow only, not the store,
    // which saveUser handles.
    var user: User? = EncryptedKeyValueStore.user
        set(value) {
            mutableUserFlow.value = value
            field = value
        }
    // Must stay declared after user: it takes user's initial value as its seed, and user's own
    // initializer does not go through the setter.
    private val mutableUserFlow = MutableStateFlow(user)
    val userFlow: StateFlow<User?> = mutableUserFlow.asStateFlow()

    // Defaults to WOMAN when nothing is stored; the setter writes every change back to the store.
    var gender: GenderType = KeyValueStore.selectedGender ?: GenderType.WOMAN
        set(value) {
            field = value
            KeyValueStore.selectedGender = value
        }

    // Each field defaults to the current user's value, so callers pass only what changes;
    // securityCode is the exception and defaults to null. Nothing happens when no user is loaded.
    @Throws(CommonException::class)
    suspend fun updateUser(username: String? = user?.username,
                                name: String? = user?.name,
                                email: String? = user?.email,
                                phoneNumber: String? = user?.phoneNumber,
                                birthday: DateTime? = user?.dateOfBirth,
                                securityCode: String? = null,
                                doBeforeUpdate: suspend () -> Unit = {}) {

        if (user == null) return

        // Benefits are read from the current user here and put back on the copy before saving, so
        // the saved user keeps them.
        val benefits = user?.benefits ?: listOf()
        val updatedUser = user?.copy(
            username = username,
            name = name,
            email = email,
            phoneNumber = phoneNumber,
            dateOfBirth = birthday
        ) ?: return

        // With a security code the profile endpoint is used, sending only phone, code and
        // username. Because phoneNumber defaults to the stored one, updateUser(securityCode =
        // "1234") takes this branch with the current phone. Otherwise the whole copy is sent by
        // id.
        if (securityCode != null && phoneNumber != null) {
            userService.updateUserProfile(UpdateUserProfileRequest(phoneNumber, securityCode, username))
        } else {
            userService.updateUser(updatedUser.id, updatedUser)
        }

        // do extra operations
        doBeforeUpdate()

        // Reached only after the request and doBeforeUpdate succeed; if either throws, the
        // in-memory and stored user stay unchanged.
        updatedUser.benefits = benefits
        saveUser(updatedUser)

        // Posted after saving, so listeners that read user or userFlow already see the new values.
        EventBus.post(AccountEvent::class) { it.onUserDidUpdate(updatedUser) }
    }

    // Changes the current user's benefits in place and saves it again; no event is posted, and
    // with no user it does nothing.
    @Throws(CommonException::class)
    fun updateBenefits(benefits: List<UserBenefit>) {
        val user = user ?: return
        user.benefits = benefits

        saveUser(user)
    }

    // region preferences

    @Throws(CommonException::class)
    suspend fun fetchPreferences(): List<UserPreference> {
        // Fetching without a user is treated as an internal error, not as a no-op.
        val user = user ?: throw CommonException.InternalInconsistency("User can not be null when fetch user preferences")

        // A null or blank username marks a guest, whose preferences are fetched by id; other users
        // use the endpoint that takes no id.
        val userPreferences = if (user.username.isNullOrBlank()) {
            userService.getGuestPreferences(user.id)
        } else {
            userService.getUserPreferences()
        }.toMutableList()

        // Kept as a mutable list because applyPreference edits the cache in place.
        preferences = userPreferences

        EventBus.post(AccountEvent::class) { it.onUserPreferencesDidFetch(userPreferences) }

        return userPreferences
    }

    // Returns a read-only copy of the list, or null before a fetch; the UserPreference objects
    // inside are still shared with the cache.
    fun getPreferences() = preferences?.toList()

    enum class UserPreferenceAction { ADD, REMOVE, UPDATE }

    // Edits the cache in place under the instance lock and ignores a pref whose values are null.
    // With existing values [a, b], ADD [b, c] gives [a, b, c] in that order, REMOVE [b] gives [a]
    // and UPDATE [c] gives [c]. ADD and UPDATE append a code that is not cached yet; REMOVE
    // ignores it.
    @Synchronized
    fun applyPreference(pref: UserPreference, state: UserPreferenceAction) {

        if (pref.values == null) return

        when (state) {
            UserPreferenceAction.ADD -> {
                val existPref = preferences?.firstOrNull { it.code == pref.code }
                if (existPref != null) {
                    existPref.values = (existPref.values.orEmpty().toMutableSet().plus(pref.values!!)).toList()
                } else {
                    preferences?.add(pref)
                }
            }
            UserPreferenceAction.REMOVE -> {
                val existPref = preferences?.firstOrNull { it.code == pref.code }
                if (existPref != null) {
                    existPref.values = (existPref.values?.toMutableSet()?.minus(pref.values!!))?.toList()
                }
            }
            UserPreferenceAction.UPDATE  -> {
                val existPref = preferences?.firstOrNull { it.code == pref.code }
                if (existPref != null) {
                    existPref.values = pref.values
                } else {
                    preferences?.add(pref)
                }
            }
        }
    }

    @Throws(CommonException::class)
    suspend fun updatePreferences(code: UserPreference.Code, values: Set<String>, actionType: UserPreferenceAction) {
        val user = user ?: return
        // The Set becomes the values list of a one-off preference keyed by the code's string form,
        // which is what the cache entries are compared against.
        val preference = UserPreference(code.toString()).apply { this.values = values.toList() }
        // save current preferences
        val previousPreferences = preferences?.map { it.copy().apply { this.values = it.values } }?.toMutableList()

        // The cache changes before the request, so readers see the new values at once; the
        // snapshot taken just above lets the catch block undo it.
        applyPreference(preference, actionType)
        // Only entries with this code are sent, copied with updatedDate cleared and their values
        // set explicitly. If the cache is null nothing is sent, yet the event below is still
        // posted.
        preferences?.filter { it.code == code.toString() }
            ?.map { it.copy(updatedDate = null).apply { this.values = it.values } }?.let {

                try {
                    if (user.username.isNullOrBlank()) {
                        userService.updateGuestPreferences(user.id, it)
                    } else {
                        userService.updatePreferences(it)
                    }
                } catch (ex: Exception) {
                    // restore previous preferences when the request fails
                    preferences = previousPreferences
                    // Rethrown after the rollback, so callers still see the failure and no event
                    // is posted.
                    throw ex
                }
        }

        EventBus.post(AccountEvent::class) { it.onUserPreferenceDidUpdate(preference) }
    }

    suspend fun addPreference(code: UserPreference.Code, values: Set<String>) = updatePreferences(code, values, UserPreferenceAction.ADD)

    suspend fun removePreference(code: UserPreference.Code, values: Set<String>) = updatePreferences(code, values, UserPreferenceAction.REMOVE)

    suspend fun updatePreference(code: UserPreference.Code, values: Set<String>) = updatePreferences(code, values, UserPreferenceAction.UPDATE)

    // endregion

    @Throws(CommonException::class, AuthException::class)
    suspend fun createGuest(): User {
        val authRepo = ApiClient.authRepo

        // A new guest token is requested first; its claim value is the id used to fetch and save
        // the guest before the follow-up calls run.
        val tokensResponse = authRepo.requestGuestToken()
        val newUser = fetchGuest(tokensResponse.jwtClaimValue)

        saveUser(newUser)

        // Merging and fetching benefits run at the same time; under supervisorScope a failure in
        // one launch does not cancel the other, and the scope waits for both before the event is
        // posted.
        supervisorScope {
            listOf(
                launch {
                    // merge user
                    userMergers(UsersMergersRequest(pushAddress = newUser.pushAddress), Inclusive.defaultSet())
                },
                launch {
                    // fetch benefits
                    val benefits = fetchGuestBenefits(newUser.id)
                    updateBenefits(benefits)
                }
            ).joinAll()
        }

        EventBus.post(AccountEvent::class) { it.onUserProfileAndBenefitsDidFetch() }

        return newUser
    }

    suspend fun fetchUser() = userService.getUserProfile()

    // Uses the current token's claim value as the guest id by default; a missing id and a null
    // response both end in InvalidGrant.
    @Throws(AuthException.InvalidGrant::class)
    suspend fun fetchGuest(guestId: String? = authRepo.token?.jwtClaimValue): User {
        if (guestId == null) throw AuthException.InvalidGrant
        return userService.getGuestUser(guestId) ?: throw AuthException.InvalidGrant
    }

    // Needs both an id and a username, so a user without a username gets InternalInconsistency and
    // no request is made.
    @Throws(CommonException.InternalInconsistency::class)
    suspend fun changePassword(oldPassword: String, newPassword: String) {
        val id = user?.id
        val username = user?.username
        if (id != null && username != null) {
            return userService.changePassword(id, ChangePasswordRequest(username, oldPassword, newPassword))
        } else throw CommonException.InternalInconsistency("User can not be null when change password")
    }

    suspend fun fetchGuestBenefits(guestId: String) = userService.getGuestBenefits(guestId)

    suspend fun fetchBenefits() = userService.getUserBenefits()

    suspend fun fetchResponseBody(): ResponseBody {
        return userService.getUserFfId()
    }

    // The inclusive set is sent as a comma-joined list of labels, e.g. setOf(SUBSCRIPTION, BAG)
    // becomes "subscription,bag"; a null set passes null to the service.
    suspend fun userMergers(usersMergersRequest: UsersMergersRequest, inclusive: Set<Inclusive>? = null) {
        userService.userMergers(usersMergersRequest, inclusive?.joinToString(","))
    }

    // After this, applyPreference leaves the cache untouched until fetchPreferences runs again.
    fun clearPreferences() {
        preferences = null
    }

    // Assigning user also emits on userFlow; the encrypted store is then written with the same
    // object.
    fun saveUser(newUser: User) {
        user = newUser
        EncryptedKeyValueStore.user = newUser
    }

    // Clears both memory and the store; userFlow emits null.
    fun clearUser() {
        user = null
        EncryptedKeyValueStore.user = null
    }
}
