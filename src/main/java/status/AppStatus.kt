package status

import flutter.FlutterFlag

/**
 * Whether the native onboarding flow is held back because the Flutter side drives it: then back
 * on the language screen leaves it, and an ad shown there does not advance the guide. This is
 * the same condition as FlutterFlag.isFlutterEnabled, seen from the language screen.
 */
object AppStatus {

    @JvmStatic
    fun isBlocked(): Boolean = FlutterFlag.isFlutterEnabled()
}
