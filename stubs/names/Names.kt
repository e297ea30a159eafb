// Stand-in for the reflection library's names: a simple identifier and a qualified class id.
package names

class Identifier(val name: String)

class QualifiedId(val name: String)
