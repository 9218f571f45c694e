package flutterbridge

/**
 * The activity callbacks that tell the Dart side about created and resumed activities through a
 * FlutterEventSender: the project's app.analytics2.ActivityTracker.
 */
typealias FlutterActivityCallbacks = app.analytics2.ActivityTracker
