// Stand-in for the reflection library's annotation entries (an annotation class with its argument values by name), their set and its holder.
package annotations

data class AnnotationEntry(val type: Class<out Annotation>, val arguments: Map<String, Any?>) {
    val annotationClass: Class<out Annotation> get() = type
}

class AnnotationSet(val entries: List<AnnotationEntry>)

interface AnnotationHolder {
    fun getAnnotations(): AnnotationSet
}
