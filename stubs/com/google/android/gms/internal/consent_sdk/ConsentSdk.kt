// Stand-in for a minified uploader that keeps the event stores it deletes from (c) and records drops in (i).
package com.google.android.gms.internal.consent_sdk

class c_2(@JvmField val c: Any?, @JvmField val i: Any?)
