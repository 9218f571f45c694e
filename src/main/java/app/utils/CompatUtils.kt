package app.utils

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.language.LanguageManager
import java.util.Collections

/**
 * Small bridges for code that cannot use the Kotlin extensions directly (Java callers and the
 * kind-switch lambdas): the lifecycle scope of an owner, a one-element list, and the stored
 * language index.
 */
object CompatUtils {

    /** The owner's lifecycle coroutine scope, cancelled when the owner is destroyed. */
    @JvmStatic
    fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** Same as [getLifecycleScope]. */
    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** An immutable list holding only [element] (which may be null). */
    @JvmStatic
    fun <T> singletonListOf(element: T): List<T> = Collections.singletonList(element)

    /** The stored app-language index; -1 when the user follows the system language. */
    @JvmStatic
    fun loadLanguageIndex(context: Context): Int = LanguageManager.loadLanguageIndex(context)
}
