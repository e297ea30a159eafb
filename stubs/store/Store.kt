// Stand-in for minified stores of values and state kept by libraries.
package store

class ValueStore

class StateStore
