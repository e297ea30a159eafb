// Stand-in for a minified caption parser: CEA-608/708 caption bytes out of SEI and ATSC user data.
package captions

import common.ParsableBytes
import extractor.SampleOutput

object CaptionParser {
    // Reads SEI messages and hands each registered user data message (payload type 4) on.
    fun consumeSei(timeUs: Long, data: ParsableBytes, outputs: Array<SampleOutput>) {
        while (data.bytesLeft() > 1) {
            val type = readSize(data)
            val size = readSize(data)
            val next = data.position + size
            if (size < 0 || size > data.bytesLeft()) return
            if (type == 4 && size >= 8) {
                consumeUserData(timeUs, ParsableBytes(data.data.copyOfRange(data.position, next)), outputs)
            }
            data.position = next
        }
    }

    // Reads ATSC "GA94" user data of type 3 and writes its cc_data triplets to every output.
    fun consumeUserData(timeUs: Long, data: ParsableBytes, outputs: Array<SampleOutput>) {
        if (data.bytesLeft() < 8) return
        val country = data.readUnsignedByte()
        val provider = data.readUnsignedShort()
        val identifier = data.readInt()
        val userType = data.readUnsignedByte()
        if (country != 0xB5 || provider != 0x31 || identifier != 0x47413934 || userType != 3) return
        val count = data.readUnsignedByte() and 0x1F
        data.skipBytes(1)
        val length = minOf(count * 3, data.bytesLeft())
        val sample = data.data.copyOfRange(data.position, data.position + length)
        data.skipBytes(length)
        for (output in outputs) output.sample(timeUs, sample)
    }

    private fun readSize(data: ParsableBytes): Int {
        var value = 0
        var b: Int
        do {
            if (data.bytesLeft() == 0) return -1
            b = data.readUnsignedByte()
            value += b
        } while (b == 0xFF)
        return value
    }
}
