// Stand-in for a minified Kotlin runtime error: a when over an enum met a value with no branch.
package zd

class h_2(val kind: Int) : RuntimeException("No branch for this value")
