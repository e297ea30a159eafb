// Stand-in for React Native's pixel conversions: pixels to density-independent pixels of the screen.
package units

object PixelConversions {
    fun toDip(pixels: Int): Double = pixels / android.content.res.Resources.getSystem().displayMetrics.density.toDouble()
}
