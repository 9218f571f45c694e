package platform

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * The default Firebase app of the process. getInstance throws IllegalStateException until
 * initialize has made it; initialize reads the Firebase options from the app's resources and
 * leaves the default app unmade (returns null) when they are missing.
 */
object AppInstance {

    @JvmStatic
    fun getInstance(): FirebaseApp = FirebaseApp.getInstance()

    @JvmStatic
    fun initialize(context: Context): FirebaseApp? = FirebaseApp.initializeApp(context)
}
