// Stand-in for the activity result host: the context a result contract builds its intent in.
package host

typealias HostActivity = android.content.Context
