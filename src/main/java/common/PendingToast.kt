package common

/**
 * A toast waiting for a screen: target is the simple name of the activity that should show it,
 * or "*" for whichever screen resumes first.
 */
class PendingToast(val target: String, val message: String)
