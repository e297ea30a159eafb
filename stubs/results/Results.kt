// Stand-in for a minified completion marker and AndroidX's activity result contract.
package results

enum class Done { VALUE }

interface ResultContract {
    fun createIntent(context: host.HostActivity, input: java.io.Serializable): android.content.Intent

    fun parseActivityResult(input: java.io.Serializable, resultCode: Int, intent: android.content.Intent?): Any
}
