// Stand-in for a minified source of the current thread's random generator.
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomSource {
    fun getRandom(): Random = ThreadLocalRandom.current()

    companion object {
        @JvmStatic val current = RandomSource()
    }
}
