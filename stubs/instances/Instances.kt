// Stand-in for a minified library's shared holder instance, and a tagged instance that gives its value.
package instances

class SharedInstance

class TaggedInstance(val kind: Int, val value: Any?)
