package app.config

import app.remote.RemoteKeys
import app.util2.RemoteConfig

/** Remote-config values by RemoteKeys; an unknown or unfetched key reads as "". */
object ConfigValues {
    @JvmStatic
    fun get(key: RemoteKeys): String = RemoteConfig.getString(key.value, "")
}
