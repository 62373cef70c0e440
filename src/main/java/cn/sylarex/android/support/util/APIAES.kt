/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding under the fixed key and IV constants,
 * and returns Base64 without line breaks. Because key and IV never change, equal inputs give equal
 * outputs.
 */
package cn.sylarex.android.support.util

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 接口请求头加密：AES/CBC/PKCS5Padding，结果为 Base64 文本
 */
object APIAES {
    private const val KEY = "sylarex_wssn_key"
    private const val IV = "sylarex_wssn_ivs"

    @JvmStatic
    fun encrypt(str: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Key and IV bytes come from the default charset. init throws unless they have valid AES
        // key and 16-byte IV lengths.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"), IvParameterSpec(IV.toByteArray()))
        return Base64.encodeToString(cipher.doFinal(str.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
