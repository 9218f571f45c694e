/*
 * Holds an activity name and a message as a value type: two instances are equal when both strings
 * match.
 */
package app.iap

class TopMessageInfo(val activityName: String, val message: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopMessageInfo) return false

        val otherInfo = other

        if (activityName != otherInfo.activityName) return false
        if (message != otherInfo.message) return false
        return true
    }

    override fun hashCode(): Int {
        var result = activityName.hashCode()
        // A constant 0 is mixed in between the two field hashes, matching the fixed messageType=0
        // that toString prints, so equal objects still share a hash.
        result = 31 * result + 0
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "TopMessageInfo(" +
                "activityName=$activityName, " +
                "messageType=0, " +
                "message=$message" +
                ")"
    }
}
