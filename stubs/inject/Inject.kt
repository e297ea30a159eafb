// Stand-in for minified injection holders: a tagged value and a tagged triple.
package inject

class TaggedHolder(val kind: Int, val value: Any?)

class TaggedTriple(val first: Any?, val second: Any?, val third: Any?, val kind: Int)
