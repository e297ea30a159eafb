// Stand-in for a minified media type parser ("type/subtype" and an optional charset parameter) and the ads SDK's event ping, which only logs.
package com.bumptech.glide

class c_2(val mediaType: String, val type: String, val subtype: String, val charset: String?) {
    companion object {
        private val TYPE = Regex("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)")
        private val CHARSET = Regex(";\\s*charset\\s*=\\s*\"?([^\";\\s]+)\"?", RegexOption.IGNORE_CASE)

        // Parses a media type; throws IllegalArgumentException when it has none.
        @JvmStatic fun e(text: String): c_2 {
            val m = TYPE.find(text)?.takeIf { it.range.first == text.indexOfFirst { c -> !c.isWhitespace() } }
                ?: throw IllegalArgumentException("No subtype found for: \"$text\"")
            val charset = CHARSET.find(text, m.range.last + 1)?.groupValues?.get(1)
            return c_2(text, m.groupValues[1].lowercase(), m.groupValues[2].lowercase(), charset)
        }
    }
}

object e_2 {
    @JvmStatic fun r(context: android.content.Context?, event: String, vararg params: android.util.Pair<String, String?>) {
        android.util.Log.d("AdEvent", event + params.joinToString("") { " ${it.first}=${it.second}" })
    }
}
