// Stand-in for a minified lazily read value provider.
package wrappers

class Provider(val getter: () -> Any?)
