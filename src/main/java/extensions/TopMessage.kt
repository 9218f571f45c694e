package extensions

import app.iap.TopMessageInfo

/**
 * A message waiting to be shown at the top of a page: activityName names the page it is meant
 * for ("*" for any page). The page that shows it, or finds it addressed elsewhere, clears it.
 */
var pendingTopMessage: TopMessageInfo? = null
