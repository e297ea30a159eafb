// Stand-in for a minified encoder failure.
package encoding

import java.io.IOException

class EncodingException(message: String) : IOException(message)
