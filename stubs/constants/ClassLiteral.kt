// Stand-in for the reflection library's class literal value.
package constants

class ClassLiteral(val type: Class<*>)
