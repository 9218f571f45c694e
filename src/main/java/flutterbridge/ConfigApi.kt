package flutterbridge

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The remote-config channels between the Dart side and FeatureManager (handlers
 * ConfigMessageHandler, ConfigResultHandler, ConfigCallback and ConfigQueryHandler). Their
 * messages are lists in Flutter's standard codec.
 */
object ConfigApi {

    @JvmField
    val codec: MessageCodec<Any?> = StandardMessageCodec.INSTANCE
}
