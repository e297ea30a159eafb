// Stand-in for Expo's marker of a record class handed between native code and JS.
package modulemarkers

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ExpoModuleMarker
