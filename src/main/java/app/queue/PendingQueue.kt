/*
 * One process-wide LinkedList of untyped items, shared by every caller.
 */
package app.queue

import java.util.LinkedList

object PendingQueue {
    val pending = LinkedList<Any>()
}
