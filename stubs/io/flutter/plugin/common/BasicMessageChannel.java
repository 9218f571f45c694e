/*
 * Stand-in for the Flutter embedding (io.flutter, not served by Maven Central): a plain stand-in that runs no engine and no Dart code.
 * A named channel over a BinaryMessenger with a codec, as in Flutter.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public interface Reply<T> {
        void reply(T reply);
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this(messenger, name, codec, null);
    }

    /**
     * The task queue is ignored in this stub, unlike Flutter, which passes it to the messenger
     * when a handler is set, so incoming messages run on that queue.
     */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec,
            BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message) {
        send(message, null);
    }

    public void send(T message, final Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message), callback == null ? null
                : new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(ByteBuffer reply) {
                        callback.reply(codec.decodeMessage(reply));
                    }
                });
    }

    public void setMessageHandler(final MessageHandler<T> handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
                handler.onMessage(codec.decodeMessage(message), new Reply<T>() {
                    @Override
                    public void reply(T value) {
                        reply.reply(codec.encodeMessage(value));
                    }
                });
            }
        });
    }
}
