// Stand-in for a minified name of the reflection library's function descriptor (see stubs/reflection), and of the image library's animated drawable helper.
package com.google.gson.internal

typealias f_2 = reflection.FunctionDescriptor

class e_2
