/*
 * Chooses a cache root, preferring external cache when storage is mounted, and builds an
 * image/compress folder under it. It also maps a URL's extension to a MIME type, returning "" when
 * no type is found or lookup throws.
 */
package cn.sylarex.android.support.util

import android.content.Context
import android.os.Environment
import android.webkit.MimeTypeMap

import java.io.File

import kotlin.jvm.JvmStatic

object FileUtils {

    private fun getCacheDir(context: Context): File {
        var dir: File? = null
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            dir = context.externalCacheDir
        }
        // externalCacheDir can be null even when mounted, so internal cache is the fallback.
        if (dir == null) {
            dir = context.cacheDir
        }
        return dir!!
    }

    fun getImageCompressDir(context: Context): File {
        val dir = File(getCacheDir(context), "image/compress")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    // 获取文件类型
    @JvmStatic
    fun getMimeType(url: String): String {
        // Extension comes from the URL text only; file contents are not inspected.
        val extension: String? = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            try {
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
            } catch (e: Exception) {

            }
        }
        return ""
    }
}
