// Stand-in for the analytics SDK's batch of events sent in one request.
package com.posthog.internal

import java.util.Date

class PostHogBatchEvent(val batch: List<Map<String, Any?>>) {
    var apiKey: String? = null
    var sentAt: Date? = null
}
