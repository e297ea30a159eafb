// Stand-in for the image picker's crop activity: its start marker.
package expo.modules.imagepicker

class ExpoCropImageActivity {
    companion object {
        @JvmField var initMarker: Any? = null
    }
}
