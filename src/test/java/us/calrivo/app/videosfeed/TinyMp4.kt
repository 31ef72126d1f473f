/*
 * Builds an MP4 in memory by nesting boxes, each written as its big-endian length, its four-letter
 * type and its parts joined together. The moov box is built twice: first with a zero offset only
 * to learn its size, then with the real offset, so its chunk table points just past the mdat
 * header where the copies of the 13-byte sample sit.
 */
package us.calrivo.app.videosfeed

import java.nio.ByteBuffer

/**
 * A tiny MP4 (ISO-BMFF) lasting [seconds]: one AMR audio track of one sample a second. Robolectric decodes nothing,
 * but a player reads the length from the container's boxes (mvhd, tkhd, mdhd and the sample table).
 */
fun tinyMp4(seconds: Int = 2): ByteArray {
    val rate = 8000
    val sample = ByteArray(13).also { it[0] = 0x04 }
    fun ints(vararg v: Int) = ByteBuffer.allocate(v.size * 4).apply { v.forEach { putInt(it) } }.array()
    fun shorts(vararg v: Int) = ByteBuffer.allocate(v.size * 2).apply { v.forEach { putShort(it.toShort()) } }.array()
    // The length counts the 8-byte header, so a box holding 4 bytes is 12 long.
    fun box(type: String, vararg parts: ByteArray) = parts.fold(ByteArray(0)) { a, b -> a + b }.let { ints(8 + it.size) + type.toByteArray() + it }
    val matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    val ftyp = box("ftyp", "isom".toByteArray(), ints(0), "isommp41".toByteArray())
    // Each sample lasts rate ticks of a rate-per-second timescale, so seconds samples give rate *
    // seconds, the same span as the movie's seconds * 1000 at 1000 per second.
    fun moov(dataAt: Int) = box("moov",
        box("mvhd", ints(0, 0, 0, 1000, seconds * 1000, 0x10000), shorts(0x100, 0), ints(0, 0), matrix, ints(0, 0, 0, 0, 0, 0, 2)),
        box("trak",
            box("tkhd", ints(7, 0, 0, 1, 0, seconds * 1000, 0, 0), shorts(0, 0, 0x100, 0), matrix, ints(0, 0)),
            box("mdia",
                box("mdhd", ints(0, 0, 0, rate, rate * seconds), shorts(0x55c4, 0)),
                box("hdlr", ints(0, 0), "soun".toByteArray(), ints(0, 0, 0), ByteArray(1)),
                box("minf", box("stbl",
                    box("stsd", ints(0, 1), box("samr", ByteArray(6), shorts(1), ints(0, 0), shorts(1, 16, 0, 0), ints(rate shl 16))),
                    box("stts", ints(0, 1, seconds, rate)),
                    box("stsc", ints(0, 1, 1, seconds, 1)),
                    box("stsz", ints(0, sample.size, seconds)),
                    box("stco", ints(0, 1, dataAt)))))))
    // stco's offset is one fixed-size int, so moov(0) and moov(dataAt) are equally long; the + 8
    // skips mdat's own header.
    val dataAt = ftyp.size + moov(0).size + 8
    return ftyp + moov(dataAt) + box("mdat", *Array(seconds) { sample })
}
