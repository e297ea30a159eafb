// Stand-in for a collector that forwards a flow's values to a target while its job is active.
package forwarding

import com.google.android.gms.internal.auth.o_2
import kotlinx.coroutines.Job

class ForwardingCollector(val target: o_2, val job: Job)
