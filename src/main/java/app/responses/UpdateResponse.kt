/*
 * An update server's response: a directive part, a manifest part and the header data, each of which
 * may be missing, and the decision whether to load what it offers.
 */
package app.responses

/** An update: its id, commit time and the metadata that manifest filters match. */
class UpdateEntity(val id: String, val commitTime: Long, val metadata: Map<String, String> = emptyMap())

class Manifest(private val update: UpdateEntity) {
    fun updateEntity(): UpdateEntity = update
}

class ManifestPart(val manifest: Manifest)

class NoUpdateDirective

class RollBackDirective(val commitTime: Long)

class DirectivePart(val directive: Any?)

class HeaderData(private val filters: Map<String, String>?) {
    fun manifestFilters(): Map<String, String>? = filters
}

class UpdateResponse(val directivePart: DirectivePart?, val manifestPart: ManifestPart?, val headerData: HeaderData?)

data class LoadDecision(val shouldLoad: Boolean)
