package com.raldeno.appservice.user

import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.models.GenderType

/**
 * Selected gender lives in the plain store, while the user object is kept in the encrypted one.
 */
internal var KeyValueStore.selectedGender by KeyValueStoreDelegate<GenderType?>()

var EncryptedKeyValueStore.user by KeyValueStoreDelegate<User?>()
