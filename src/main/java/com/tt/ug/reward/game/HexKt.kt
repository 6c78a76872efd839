/*
 * Byte helpers: lowercase two-digit hex encoding, hex decoding that reads each character pair as
 * one byte, and a SHA-256 digest of a string's UTF-8 bytes.
 */
package com.tt.ug.reward.game

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

fun ByteArray.toHex(): String {
    // A negative byte formats as its unsigned value, so -1 becomes "ff".
    return joinToString("") { "%02x".format(it) }
}

fun String.hexToBytes(): ByteArray {
    if (length % 2 == 1) {
        throw Exception("The binary key cannot have an odd number of digits")
    }
    val bytes = ByteArray(length / 2)

    for (i in 0 until length / 2) {
        // For "0aff", the pair "0a" gives 10 and "ff" gives 255, which toByte stores as -1; a
        // non-hex pair throws NumberFormatException.
        bytes[i] = substring(2 * i, 2 * i + 2).toInt(16).toByte()
    }

    return bytes
}

fun String.sha256(): ByteArray {
    val digest = MessageDigest.getInstance("SHA-256")
    return digest.digest(toByteArray(StandardCharsets.UTF_8))
}

private const val HEX_DIGITS = "0123456789ABCDEF"
