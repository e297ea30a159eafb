// Stand-in for a minified message sink.
package output

interface MessageSink {
    fun printMessage(message: String)
}
