/*
 * The activity and the React host that a host delegate serves.
 */
package app.host

import android.app.Activity

class HostDelegate(val activity: Activity, val reactHost: Any)
