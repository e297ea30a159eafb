// Stand-in for the injection library's double-checked provider (one memoizer per source), and the video library's cache settings.
package caching

class Memoizer private constructor(val source: Any?) {
    companion object {
        /** A memoizer is returned as it is rather than wrapped again. */
        fun of(source: Any?): Memoizer = source as? Memoizer ?: Memoizer(source)
    }
}

class CacheConfig(val maxCacheSizeMb: Int)
