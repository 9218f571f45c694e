package app.datastore2

import androidx.datastore.preferences.core.stringPreferencesKey

// 會話緩存資料（JSON 字串）
val cacheDataKey = stringPreferencesKey("CACHE_DATA")
