package app.base

/**
 * The engine loader as DispatchRunnable (kind 4) reaches it: the loader's native bridge is asked
 * to load the default font manager ahead of its first use, off the main thread.
 * (The dispatcher holder of the same simple name is app.container.AppContainer.)
 */
class AppContainer(@JvmField val loader: Loader) {

    class Loader(@JvmField val nativeBridge: NativeBridge)

    fun interface NativeBridge {
        fun prefetchDefaultFontManager()
    }
}
