// Stand-in for a minified promise settled by native code (host runtime side).
package promises

import errors.PromiseError

interface Promise2 {
    fun resolve(value: Any?)
    fun reject(error: PromiseError)
}
