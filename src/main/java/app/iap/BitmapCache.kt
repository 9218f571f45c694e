/*
 * Turns drawable resources into bitmaps tinted either with the current icon color or a fixed dark
 * color, and keeps them in a shared map so repeat requests skip tinting and drawing. Tinted
 * "white" requests are keyed by resource id plus the current icon value, so a change of icon
 * creates a new entry instead of reusing the old tint.
 */
package app.iap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import app.compat2.ColorCompat
import java.util.HashMap
import speedometer.gpsspeedometer.gps.odometer.speed.R

// Caches tinted drawable bitmaps by resource id
object BitmapCache {
    val bitmapMap = HashMap<String, Bitmap?>()

    fun loadBitmap(context: Context, resId: Int, isWhite: Boolean): Bitmap? {

        // The lookup key is "resId_icon" for white requests and the plain resId otherwise, e.g.
        // resId 42 with icon 7 gives "42_7".
        var bitmap: Bitmap? = bitmapMap[if (isWhite) "${resId}_${IconResources.getCurrentIcon()}" else resId.toString()]

        // A recycled bitmap is rebuilt just like a missing one.
        if (bitmap == null || bitmap.isRecycled) {
            val drawable = ColorCompat.getDrawable(context, resId)?.also {
                if (isWhite) it.setTint(ColorCompat.getColor(context, IconResources.getCurrentIcon()))
                else it.setTint(ColorCompat.getColor(context, R.color.colorBlack16))
            }

            // A BitmapDrawable whose bitmap is not ARGB_8888 makes the let return null, so it
            // falls through to the run branch and is redrawn into a new ARGB_8888 bitmap.
            bitmap = if(drawable == null) null else {
                val drawableWidth = drawable.intrinsicWidth
                val drawableHeight = drawable.intrinsicHeight
                (drawable as? BitmapDrawable)?.let {
                    if(it.bitmap == null) throw IllegalArgumentException("bitmap is null")
                    else if(it.bitmap.config != Bitmap.Config.ARGB_8888) null
                    else if(drawableWidth == it.bitmap.width && drawableHeight == it.bitmap.height) it.bitmap
                    else Bitmap.createScaledBitmap(
                        it.bitmap,
                        drawableWidth,
                        drawableHeight,
                        true
                    )
                } ?: run {
                    val left = drawable.bounds.left
                    val top = drawable.bounds.top
                    val right = drawable.bounds.right
                    val bottom = drawable.bounds.bottom
                    val result = Bitmap.createBitmap(
                        drawableWidth,
                        drawableHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    // The bounds are set to the intrinsic size so that draw fills the whole
                    // bitmap. They are then restored so the drawable's bounds are unchanged for
                    // anyone else using it.
                    drawable.setBounds(0, 0, drawableWidth, drawableHeight)
                    drawable.draw(Canvas(result))
                    drawable.setBounds(left, top, right, bottom)
                    result
                }
            }

            // The result is stored under the same key the lookup used at the top.
            if (isWhite) bitmapMap["${resId}_${IconResources.getCurrentIcon()}"] = bitmap
            else bitmapMap[resId.toString()] = bitmap
        }
        return bitmap
    }
}
