package app.image

import android.widget.ImageView

/** Where a downloaded native-ad icon goes: the icon's view, and the ad loader's lock. */
class ImageTarget {

    /** Held while the view is updated (the loader's lock), so a destroyed ad's view is not touched meanwhile. */
    @JvmField
    var lock: Any? = null

    @JvmField
    var view: ImageView? = null
}
