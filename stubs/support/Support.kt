// Stand-in for a minified store of a given size.
package support

class SizedStore(val size: Int)
