/*
 * Copies each selected file into the app's sandbox through SandboxTransformUtils and reports the
 * copy to the callback keyed by the original path, so the selector can match source to result.
 */
package cn.sylarex.android.grid.image

import android.content.Context
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils

/**
 * 沙盒文件处理：把选中的图片复制到应用沙盒
 */
class ImageUriToFileTransformEngine : UriToFileTransformEngine {
    override fun onUriToFileAsyncTransform(
        context: Context,
        srcPath: String?,
        mineType: String?,
        call: OnKeyValueResultCallbackListener?
    ) {
        // With a null callback nothing is copied, because the arguments of a ?. call are not
        // evaluated when the receiver is null.
        call?.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType))
    }
}
