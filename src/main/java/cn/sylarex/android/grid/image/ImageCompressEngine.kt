/*
 * Compresses the images chosen in PictureSelector with Luban and reports each result back to the
 * picker. Each source is matched with a compressed file path, or with null when compression fails,
 * so the picker learns the outcome of every source. Compressed files get a new generated name with
 * a CMP_ prefix and keep the source's extension.
 */
package cn.sylarex.android.grid.image

import android.content.Context
import android.net.Uri
import cn.sylarex.android.support.util.FileUtils
import cn.sylarex.android.support.util.LogUtils
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.DateUtils
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class ImageCompressEngine : CompressFileEngine {
    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>,
        call: OnKeyValueResultCallbackListener?
    ) {
        LogUtils.d("选择图片", "开始压缩")
        // Output goes to the app's image-compress directory, and ignoreBy skips files under 500
        // KB. Because && binds tighter than ||, the filter passes a path that is either a non-http
        // image or not a GIF.
        Luban.with(context)
            .load(source)
            .setTargetDir(FileUtils.getImageCompressDir(context).absolutePath)
            .ignoreBy(500)
            .setRenameListener { filePath ->
                //修改文件名称
                val indexOf = filePath.lastIndexOf(".")
                // Example: "/sdcard/a/photo.png" keeps ".png"; a path with no dot gets ".jpg".
                val postfix = if (indexOf != -1) filePath.substring(indexOf) else ".jpg"
                // The date-based name makes repeated compressions of the same source produce
                // different files.
                DateUtils.getCreateFileName("CMP_") + postfix
            }
            .filter { path ->
                PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path) || !PictureMimeType.isUrlHasGif(path)
            }
            .setCompressListener(object : OnNewCompressListener {
                override fun onStart() {
                    LogUtils.d("选择图片", "开始压缩 onStart")
                }

                // A null compressFile reaches the picker as a null path.
                override fun onSuccess(source: String?, compressFile: File?) {
                    LogUtils.d("选择图片", "压缩 onSuccess,->${compressFile?.absolutePath}")
                    call?.onCallback(source, compressFile?.absolutePath)
                }

                // Reporting null lets the picker finish this source even though compression
                // failed.
                override fun onError(source: String?, e: Throwable?) {
                    LogUtils.e("选择图片", "压缩 err", e)
                    call?.onCallback(source, null)
                }
            })
            .launch()

    }
}
