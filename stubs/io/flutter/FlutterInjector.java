/*
 * Stand-in for the Flutter embedding (io.flutter, not served by Maven Central): a plain stand-in that runs no engine and no Dart code.
 */
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();
    private final FlutterLoader flutterLoader = new FlutterLoader();

    private FlutterInjector() {
    }

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}
