/*
 * Adds one throwable to another's suppressed list by calling a public addSuppressed(Throwable)
 * method found by reflection.
 */
package app.errors

import java.lang.reflect.Method

open class ThrowableSuppression {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val m = SuppressedMethodHolder.addSuppressedMethod
        m?.invoke(cause, exception)
    }

    object SuppressedMethodHolder {
        /**
         * Looked up once, on first use of the holder; null when Throwable has no such method, and
         * then addSuppressed does nothing.
         */
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
            method.name == "addSuppressed" &&
                method.parameterTypes.size == 1 &&
                method.parameterTypes[0] == Throwable::class.java
        }

        init {
            // Looked up as well, but the result is not kept
            Throwable::class.java.methods.firstOrNull { method ->
                method.name == "getSuppressed"
            }
        }
    }
}
