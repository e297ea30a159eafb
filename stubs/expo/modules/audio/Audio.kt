// Stand-in for expo-audio's player (a device service): only its status update interval in milliseconds.
package expo.modules.audio

open class BaseAudioPlayer(@JvmField var w: Int = 500)
