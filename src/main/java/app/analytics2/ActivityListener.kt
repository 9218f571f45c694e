package app.analytics2

/** The sender of native events to the Dart side: flutterbridge.FlutterEventSender. */
typealias ActivityListener = flutterbridge.FlutterEventSender
