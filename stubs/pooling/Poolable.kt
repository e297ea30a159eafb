// Stand-in for a minified pooled object.
package pooling

interface Poolable
