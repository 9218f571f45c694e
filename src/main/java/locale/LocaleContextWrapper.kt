package locale

import android.content.Context
import app.remoteconfig.AdConfigStore

/**
 * Ad unit ids by placement key, for the guide, app-open and language-page ads. The ids come
 * from the remote ad configuration (AdConfigStore); an empty map means none is configured and
 * the caller uses its default id.
 */
object LocaleContextWrapper {

    @JvmStatic
    fun getAdUnitMap(context: Context, key: String) = AdConfigStore.getAdIds(context, key)
}
