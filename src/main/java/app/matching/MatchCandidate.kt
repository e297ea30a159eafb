/*
 * A value that a predicate is matched against.
 */
package app.matching

data class MatchCandidate(val value: String)
