/*
 * An image could not be loaded from its file.
 */
package app.imaging

import java.io.File

class ImageLoadException(val file: File?, cause: Throwable) : Exception("Could not load the image from ${file?.path}", cause)
