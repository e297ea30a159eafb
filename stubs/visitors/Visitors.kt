// Stand-in for the reflection library's annotation argument visitors.
package visitors

import constants.ClassLiteral
import names.Identifier
import names.QualifiedId

/**
 * Empty in this stub, unlike the library's array visitor, which receives each element of the
 * array.
 */
interface ArrayElementsVisitor

interface ArgumentsVisitor {
    fun visitValue(value: Any?)
    fun visitArray(name: Identifier): ArrayElementsVisitor?
    fun visitClassLiteral(value: ClassLiteral)
    fun visitEnumEntry(name: Identifier, enumClass: QualifiedId)
    fun visitEnd()
}
