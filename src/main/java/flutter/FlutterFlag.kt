package flutter

import flutterbridge.FlutterBridge

/**
 * Whether the embedded Flutter side runs in this process. BaseApplication creates the engine (and
 * hands it to FlutterBridge) only when its start gate passes; without it the native screens drive
 * the onboarding themselves (back moves the guide on, the guide loads its own fullscreen card).
 */
object FlutterFlag {

    @JvmStatic
    fun isFlutterEnabled(): Boolean = FlutterBridge.engine != null
}
