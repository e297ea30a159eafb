// Stand-in for the analytics SDK's metrics store.
package metrics

class MetricsStore
