// Stand-in for a minified library's app instance, named.
package core

class AppInstance(val name: String)
