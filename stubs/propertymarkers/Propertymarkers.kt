// Stand-in for Expo's marker of a record's field handed between native code and JS.
package propertymarkers

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class NonNullMarker
