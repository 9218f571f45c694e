/*
 * Routes incoming analytics messages to one of two event sinks and also acts as a Subscriber for
 * boolean subscriptions. A message needs a "name" string and may carry a "params" bundle; the
 * params' "_o" value picks the sink: "clx" goes to the object in defaultEventName, anything else
 * to delegate. Both fields are untyped, so each method casts them to the type it needs when it
 * uses them.
 */
package analytics

import android.os.Bundle
import data.Repository
import events.EventBus
import app.factory.SubscribeAction
import sink.EventBundleSink
import sink.EventSink
import tasks.Subscriber
import tasks.Subscription
import app.location3.Listener
import app.util.AdInitializer

class AnalyticsListener : Subscriber {
    var delegate: Any? = null

    var defaultEventName: Any? = null

    constructor(repository: Repository, adInitializer: AdInitializer, defaultEventName: String) {
        this.delegate = repository
        this.defaultEventName = defaultEventName
    }

    /**
     * The no-argument constructor leaves both fields null; onMessageReceived then drops every
     * event, and collectBoolean's non-null cast to EventBus throws.
     */
    constructor()

    fun onMessageReceived(topic: Int, extras: Bundle) {
        val logString = "Analytics listener received message. ID: $topic, Extras: $extras"
        if (android.util.Log.isLoggable("FirebaseCrashlytics", 2)) {
            android.util.Log.v("FirebaseCrashlytics", logString, null)
        }
        // A message without a "name" string is only logged and nothing is dispatched.
        val eventName = extras.getString("name") ?: return
        // Missing params become an empty Bundle, so origin is null and the event goes to delegate.
        val eventExtras = extras.getBundle("params") ?: Bundle()
        val origin = eventExtras.getString("_o")
        val eventHandler: EventSink? = if ("clx" == origin) {
            // The safe cast yields null when the field is not an EventBundleSink, so the event is
            // dropped without throwing; the cast on delegate below throws ClassCastException for a
            // non-null non-Listener.
            defaultEventName as? EventBundleSink
        } else {
            delegate as Listener?
        }
        eventHandler?.onEvent(eventExtras, eventName)
    }

    suspend fun invokeSuspend(value: Any?): Any? {
        // The stored name is the fallback when no value is passed in
        val fallback = defaultEventName as String?
        return value ?: fallback
    }

    /**
     * Wraps this listener and the value, cast to Boolean?, in a SubscribeAction and returns
     * whatever the bus worker's submit returns.
     */
    override fun collectBoolean(value: Any?): Subscription {
        return (delegate as EventBus).worker.submit(SubscribeAction(this, value as Boolean?))
    }
}
