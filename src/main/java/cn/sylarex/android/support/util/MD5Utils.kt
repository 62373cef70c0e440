/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each of the 16 digest bytes as two hex
 * digits, giving 32 characters.
 */
package cn.sylarex.android.support.util

import java.security.MessageDigest

object MD5Utils {

    /**
     * UTF-8 编码后的 MD5，小写十六进制
     */
    @JvmStatic
    fun encryptionMD5(str: String): String =
        MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
