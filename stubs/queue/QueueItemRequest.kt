// Stand-in for the media session's request on a queue item.
package queue

class QueueItemRequest(val mediaId: String?)
