// Stand-in for a minified media source's load descriptions.
package source

class LoadData(val dataType: Int, val trackType: Int)

class LoadInfo(val bytesLoaded: Long)
