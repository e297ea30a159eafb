// Stand-in for a minified completion marker.
package results

enum class Done { VALUE }
