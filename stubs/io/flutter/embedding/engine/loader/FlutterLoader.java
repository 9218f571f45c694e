/*
 * Stand-in for the Flutter embedding (io.flutter, not served by Maven Central): a plain stand-in that runs no engine and no Dart code.
 */
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
    /** The asset folder of the Dart bundle, Flutter's default name. */
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
