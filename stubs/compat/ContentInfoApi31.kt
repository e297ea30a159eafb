// Stand-in for AndroidX core's API 31 content info calls, handing on to android.view.ContentInfo.
package compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object ContentInfoApi31 {
    /** The second argument is the platform builder's source. */
    fun newBuilder(clip: ClipData, flags: Int): ContentInfo.Builder = ContentInfo.Builder(clip, flags)

    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }

    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }
}
