/*
 * Base activity for the TTS guide. It rebuilds its base context with the language chosen in
 * LanguageManager, then shows activity_tts and calls the setupViews hook.
 */
package app.galvidex

import android.content.Context
import android.os.Bundle
import android.view.View
import app.tts.LanguageManager
import speedometer.gpsspeedometer.gps.odometer.speed.R

// Android: resources language fix
public abstract class LocaleActivity : androidx.appcompat.app.AppCompatActivity() {
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tts)
        setupViews()
    }

    /**
     * This runs before onCreate, so resources resolved later use the chosen locale. If building
     * the configured context throws, the unmodified newBase is attached instead.
     */
    protected override fun attachBaseContext(newBase: Context) {
        var context = newBase
        val locale = LanguageManager.getInstance(newBase).locale

        try {
            val config = newBase.resources.configuration
            config.setLocale(locale)
            context = newBase.createConfigurationContext(config)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.attachBaseContext(context)
    }

    open fun setupViews() {
    }
}
