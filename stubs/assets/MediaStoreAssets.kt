// Stand-in for a media library's asset columns read from the media store.
package assets

object MediaStoreAssets {
    @JvmField val PROJECTION = arrayOf(
        "_id", "_display_name", "date_added", "date_modified", "width", "height", "orientation", "duration",
        "media_type", "is_favorite",
    )
}
