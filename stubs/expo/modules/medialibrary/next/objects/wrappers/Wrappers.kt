// Stand-in for expo-media-library's media type wrapper.
package expo.modules.medialibrary.next.objects.wrappers

enum class MediaType { AUDIO, IMAGE, VIDEO, UNKNOWN }
