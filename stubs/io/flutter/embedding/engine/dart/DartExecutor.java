/*
 * Stand-in for the Flutter embedding (io.flutter, not served by Maven Central): a plain stand-in that runs no engine and no Dart code.
 * Running an entrypoint starts nothing. Messages sent to the Dart side get a null reply, as
 * when no Dart handler listens; registered handlers are kept but no message ever arrives.
 */
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private boolean executingDart;

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint, List<String> dartEntrypointArgs) {
        executingDart = true;
    }

    public boolean isExecutingDart() {
        return executingDart;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }
}
