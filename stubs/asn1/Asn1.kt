// Stand-in for the ASN.1 library's objects: primitive and constructed ones, definite and indefinite sequences, and tagged objects with their explicitness.
package asn1

abstract class Asn1Object {
    open fun toPrimitive(): Asn1Object = this
}

open class PrimitiveObject : Asn1Object()

open class ConstructedObject : Asn1Object()

class DefiniteSequence(val element: Asn1Object) : ConstructedObject()

class IndefiniteSequence(val element: Asn1Object, val flag: Int) : ConstructedObject() {
    var cachedLength = 0
}

/** explicitness: 1 declared explicit, 2 declared implicit, 3 parsed explicit, 4 parsed implicit. */
class TaggedObject(val explicitness: Int, val content: Asn1Object, val sequenceKind: Int = 0) {
    fun isExplicit(): Boolean = explicitness == 1 || explicitness == 3
}
