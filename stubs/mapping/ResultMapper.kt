// Stand-in for a minified result mapper.
package mapping

interface ResultMapper {
    fun mapResult(value: Any?): Any?
}
