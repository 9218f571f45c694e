package app.compat2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Context lookups that work the same on every API level: colours, colour lists and drawables
 * from resources, permission checks and the device-protected storage context. Each one is the
 * AndroidX ContextCompat call of the same name.
 */
object ColorCompat {

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun getColorStateList(context: Context, colorRes: Int): ColorStateList? =
        ContextCompat.getColorStateList(context, colorRes)

    @JvmStatic
    fun getDrawable(context: Context, drawableRes: Int): Drawable? =
        ContextCompat.getDrawable(context, drawableRes)

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)

    /** The device-protected storage context, or null below API 24. */
    @JvmStatic
    fun createDeviceProtectedStorageContext(context: Context): Context? =
        ContextCompat.createDeviceProtectedStorageContext(context)
}
