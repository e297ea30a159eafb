// Stand-in for the reflection library's type reference.
package types

class TypeRef(val name: String)
