// Stand-in for a minified name of the reflection library's function descriptor (see stubs/reflection).
package com.google.gson.internal

typealias f_2 = reflection.FunctionDescriptor
