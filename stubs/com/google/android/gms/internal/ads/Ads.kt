// Stand-in for the minified kotlinx.serialization decoder names, handing on to the real library.
package com.google.android.gms.internal.ads

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

typealias yF = Decoder

fun yF.c(descriptor: SerialDescriptor): CompositeDecoder = beginStructure(descriptor)

fun CompositeDecoder.d(descriptor: SerialDescriptor): Int = decodeElementIndex(descriptor)

fun CompositeDecoder.h(descriptor: SerialDescriptor, index: Int): Long = decodeLongElement(descriptor, index)

fun CompositeDecoder.o(descriptor: SerialDescriptor): Unit = endStructure(descriptor)
