// Stand-in for the HTTP client's connection pool core, run on a task queue.
package pool

class ConnectionPoolCore(val runner: scheduling.TaskQueueRunner)
