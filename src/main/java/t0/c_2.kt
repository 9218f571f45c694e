/*
 * Lazily builds one u0.b_2 store per c_2 and caches it, using the name a, the optional handler b,
 * the migration factory c and the scope d. The store wraps an n0.o result whose file comes from
 * b_2, with the migrations from c wrapped in n0.e_2.
 */
package t0

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KProperty

internal class c_2(
    val a: String,
    val b: Q3.f_2?,
    val c: (Context) -> List<DataMigration<Preferences>>,
    private val d: CoroutineScope
) {
    private val e = Any()
    /**
     * Volatile, so the unlocked first read in a sees a fully built instance.
     */
    @Volatile private var f: u0.b_2? = null
    
    fun a(thisRef: Any, property: KProperty<*>): u0.b_2 {
        val instance = f
        return if (instance != null) {
            instance
        } else {
            // Double-checked creation of the single store instance
            synchronized(e) {
                if (f == null) {
                    // thisRef must be a Context, or this throws ClassCastException; c runs here,
                    // and only once.
                    val context = (thisRef as Context).applicationContext
                    val handler = b
                    val migrations = c(context)
                    
                    f = u0.b_2(
                        n0.o(
                            u0.c_2(b_2(context, this@c_2)),
                            listOf(n0.e_2(migrations, null)),
                            handler ?: I7.a_2(15),
                            d
                        )
                    )
                }
                f!!
            }
        }
    }
}
