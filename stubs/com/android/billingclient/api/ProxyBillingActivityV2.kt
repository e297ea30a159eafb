// Stand-in for Play Billing's proxy activity: the receiver that results are sent to.
package com.android.billingclient.api

import android.app.Activity
import android.os.ResultReceiver

class ProxyBillingActivityV2 : Activity() {
    @JvmField
    var Z: ResultReceiver? = null
}
