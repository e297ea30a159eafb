// Stand-in for the ads SDK's pending task: a future of a value worked out in the background.
package async

import java.util.concurrent.Future

class PendingTask(val future: Future<Any?>)
