// Stand-in for expo-image's records handed between native code and JS (plain data holders).
package expo.modules.image.records

data class ImageSource(var url: String, var width: Int, var height: Int, var mediaType: String?, var isAnimated: Boolean)

data class ImageLoadEvent(var cacheType: String, var source: ImageSource)

data class ImageLoadOptions(var maxWidth: Int, var maxHeight: Int, var tintColor: Int?)

data class ImageProgressEvent(var loaded: Int, var total: Int)

data class ImageTransition(var duration: Int)
