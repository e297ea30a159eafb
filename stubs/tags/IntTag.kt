// Stand-in for a minified integer marker.
package tags

class IntTag(val value: Int)
