package com.raldeno.pandakit.feedback

import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

/**
 * indicates if feedback tooltip got shown before
 */
internal var EncryptedKeyValueStore.hasShownFeedbackToolTip by KeyValueStoreDelegate(
    false
)
