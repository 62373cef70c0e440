/*
 * Lets pages in WebViewActivity read the current user's id, token, name and phone, open further
 * pages, close the activity, change its back handling, start code scanning and upload a picked
 * image. Methods marked @JavascriptInterface run on a WebView background thread, so those that
 * start activities or show UI move to the main thread first. selectPicture chooses camera, gallery
 * or a menu; pickImage then runs crop, compress and sandbox engines and passes one path to
 * WebViewViewModel.uploadImage.
 */
package cn.sylarex.android.grid.javascript

import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import cn.sylarex.android.grid.image.ImageCompressEngine
import cn.sylarex.android.grid.image.ImageFileCropEngine
import cn.sylarex.android.grid.image.ImageUriToFileTransformEngine
import cn.sylarex.android.grid.manager.UserDataManager
import cn.sylarex.android.grid.ui.web.WebViewActivity
import cn.sylarex.android.grid.ui.web.WebViewViewModel
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SylaRexJavascriptInterface(val mActivity: WebViewActivity, val mViewModel: WebViewViewModel) {

    @JavascriptInterface
    fun callPhone(phone: String) {
        mViewModel.callPhone(phone)
    }

    /**
     * JavaScript picks between the two overloads by how many arguments it passes; this one passes
     * -1 as the cache mode.
     */
    @JavascriptInterface
    fun openNewWebView(url: String) {
        openNewWebView(url, -1)
    }

    @JavascriptInterface
    fun openNewWebView(url: String, cacheMode: Int) {
        // Launched on Dispatchers.Main because the bridge call arrives off the main thread; if the
        // view model's scope is already cancelled, no page opens.
        mViewModel.viewModelScope.launch(Dispatchers.Main) {
            WebViewActivity.startActivity(mActivity, url, cacheMode)
        }
    }

    @JavascriptInterface
    fun finish() {
        mActivity.finish()
    }

    @JavascriptInterface
    fun getUserId(): String {
        return UserDataManager.getUserId()
    }

    @JavascriptInterface
    fun getUserToken(): String {
        return UserDataManager.getUserToken()
    }

    @JavascriptInterface
    fun getCurrentUserRealName(): String {
        return UserDataManager.getCurrentUserRealName()
    }

    @JavascriptInterface
    fun getCurrentUserPhone(): String {
        return UserDataManager.getCurrentUserPhone()
    }

    @JavascriptInterface
    fun getCurrentUserWaterText(): String {
        // Example: a phone of 12345678901 (length 11) becomes 8901, so the result is the name, a
        // space, then 8901. A phone of four characters or fewer is kept whole.
        var currentUserPhone = UserDataManager.getCurrentUserPhone()
        val length = currentUserPhone.length

        if ( length > 4) {
            currentUserPhone = currentUserPhone.substring(length - 4)
        }

        return "${UserDataManager.getCurrentUserRealName()} $currentUserPhone"
    }

    @JavascriptInterface
    fun setNeedHandleBackPressedEvent(isNeedHandle: Boolean) {
        mActivity.isNeedHandleBackPressedEvent = isNeedHandle
    }

    fun pickImage(isCamera: Boolean) {
        val resultCallbackListener = object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                // A null or empty result, like a cancel, uploads nothing.
                if (result.isNullOrEmpty()) {
                    return
                }
                val localMedia = result.getOrNull(0) ?: return
                // Takes the compressed file first, then the cropped one, then the original, so if
                // compression failed the next most processed copy is uploaded.
                val path = localMedia.compressPath ?: localMedia.cutPath ?: localMedia.realPath
                mViewModel.uploadImage(path)
            }

            override fun onCancel() {
            }

        }
        if (isCamera) {
            // Camera shots are written to a camera folder inside the external cache directory.
            val cameraDir = File(mActivity.externalCacheDir, "camera")
            PictureSelector.create(mActivity)
                .openCamera(SelectMimeType.ofImage())
                .setOutputCameraDir(cameraDir.absolutePath)
                .setCropEngine(ImageFileCropEngine())
                .setCompressEngine(ImageCompressEngine())
                .setSandboxFileEngine(ImageUriToFileTransformEngine())
                .forResult(resultCallbackListener)
        } else {
            PictureSelector.create(mActivity)
                .openSystemGallery(SelectMimeType.ofImage())
                .setCropEngine(ImageFileCropEngine())
                .setCompressEngine(ImageCompressEngine())
                .setSandboxFileEngine(ImageUriToFileTransformEngine())
                .forSystemResult(resultCallbackListener)
        }
    }

    @JavascriptInterface
    fun callScanQrcode() {
        // Bridge calls do not arrive on the UI thread, so the scan is started there.
        mActivity.runOnUiThread {
            mActivity.callScanQrcode()
        }
    }

    @JavascriptInterface
    fun selectPicture() {
        // Type 0 lets the user choose camera or gallery from a menu.
        selectPicture(0)
    }

    @JavascriptInterface
    fun selectPicture(type: Int) {
        mActivity.runOnUiThread {
            // 1 opens the camera, 2 opens the system gallery and 0 shows a two-entry menu; any
            // other value does nothing.
            when (type) {
                1 -> pickImage(true)
                2 -> pickImage(false)
                0 -> {
                    BottomMenu.show(arrayOf("拍照", "相册"), object: OnMenuItemClickListener<BottomMenu> {
                        override fun onClick(dialog: BottomMenu?, text: CharSequence?, index: Int): Boolean {
                            // The first menu entry opens the camera; any other entry opens the
                            // gallery.
                            pickImage(index == 0)
                            return false
                        }
                    })
                }
            }
        }
    }
}
