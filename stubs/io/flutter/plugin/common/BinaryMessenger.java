/*
 * Stand-in for the Flutter embedding (io.flutter, not served by Maven Central): a plain stand-in that runs no engine and no Dart code.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    interface TaskQueue {
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
