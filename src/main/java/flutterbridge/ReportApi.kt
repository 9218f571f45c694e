package flutterbridge

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The report channels between the app and its Dart side: the codec their messages use (the
 * standard Flutter message codec).
 */
object ReportApi {

    @JvmStatic
    val codec: MessageCodec<Any?>
        get() = StandardMessageCodec.INSTANCE
}
