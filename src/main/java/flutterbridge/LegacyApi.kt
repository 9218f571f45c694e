package flutterbridge

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The legacy channels of the Dart side (handlers bridge.LegacyMessageHandler and
 * bridge.LegacyQueryHandler). Their messages are lists in Flutter's standard codec.
 */
object LegacyApi {

    @JvmField
    val codec: MessageCodec<Any?> = StandardMessageCodec.INSTANCE
}
