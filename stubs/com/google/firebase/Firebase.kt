// Stand-in for Firebase's common registrar: values made safe for a user agent.
package com.google.firebase

object FirebaseCommonRegistrar {
    @JvmStatic fun a(value: String): String = value.replace(' ', '_').replace('/', '_')
}
