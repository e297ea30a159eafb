// Stand-in for a minified registry's entry marker.
package registry

interface RegistryEntry
