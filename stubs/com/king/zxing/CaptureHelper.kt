// Stand-in for zxing-lite 1.x (com.king.zxing), which no registry serves: the members that the app calls.
package com.king.zxing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

/**
 * Opens the camera on resume with its preview on [surfaceView], decodes QR codes in the preview
 * frames with zxing and hands the text to the callback on the main thread.
 */
@Suppress("DEPRECATION")
class CaptureHelper(
    private val activity: Activity,
    private val surfaceView: SurfaceView,
    private val viewfinderView: ViewfinderView?,
    private val ivTorch: View?
) : Camera.PreviewCallback, SurfaceHolder.Callback {

    private var callback: OnCaptureCallback? = null
    private var camera: Camera? = null
    private var hasSurface = false
    private var vibrate = false
    private var fullScreenScan = false
    private var supportVerticalCode = false
    private var supportLuminanceInvert = false
    private var continuousScan = false
    private var stopped = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(
            DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
            DecodeHintType.TRY_HARDER to true
        ))
    }

    fun setOnCaptureCallback(callback: OnCaptureCallback): CaptureHelper = apply { this.callback = callback }

    fun vibrate(vibrate: Boolean): CaptureHelper = apply { this.vibrate = vibrate }

    fun fullScreenScan(fullScreenScan: Boolean): CaptureHelper = apply { this.fullScreenScan = fullScreenScan }

    fun supportVerticalCode(support: Boolean): CaptureHelper = apply { supportVerticalCode = support }

    fun supportLuminanceInvert(support: Boolean): CaptureHelper = apply { supportLuminanceInvert = support }

    fun continuousScan(continuous: Boolean): CaptureHelper = apply { continuousScan = continuous }

    fun onCreate() {
        surfaceView.holder.addCallback(this)
        ivTorch?.setOnClickListener { setTorch(!it.isSelected) }
    }

    fun onResume() {
        stopped = false
        val opened = camera ?: Camera.open() ?: return
        camera = opened
        if (hasSurface) opened.setPreviewDisplay(surfaceView.holder)
        // Android delivers preview frames on the thread that called Camera.open, so in this stub
        // every decode runs on that thread, usually the main one. zxing-lite 1.x instead requests
        // frames one at a time and decodes them on its own decode thread.
        opened.setPreviewCallback(this)
        opened.startPreview()
    }

    fun onPause() = releaseCamera()

    fun onDestroy() = releaseCamera()

    /** Pinch zoom is not offered; touches pass on untouched. */
    fun onTouchEvent(event: MotionEvent): Boolean = false

    private fun releaseCamera() {
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
        ivTorch?.isSelected = false
    }

    private fun setTorch(on: Boolean) {
        val current = camera ?: return
        val parameters = current.parameters
        parameters.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        current.parameters = parameters
        ivTorch?.isSelected = on
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        if (stopped) return
        val size = camera.parameters.previewSize
        val text = decode(data, size.width, size.height) ?: return
        if (!continuousScan) stopped = true
        if (vibrate) (activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.vibrate(200L)
        mainHandler.post {
            if (callback?.onResultCallback(text) != true) {
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
                activity.finish()
            }
        }
    }

    private fun decode(data: ByteArray, width: Int, height: Int): String? {
        decode(source(data, width, height))?.let { return it }
        if (supportVerticalCode) {
            // the frame turned a quarter, so that a code lying across it is read too
            val rotated = ByteArray(width * height)
            for (y in 0 until height) for (x in 0 until width) rotated[x * height + height - 1 - y] = data[y * width + x]
            decode(source(rotated, height, width))?.let { return it }
        }
        return null
    }

    private fun source(data: ByteArray, width: Int, height: Int): PlanarYUVLuminanceSource {
        val frame = viewfinderView?.takeIf { !fullScreenScan && it.width > 0 && it.height > 0 }
            ?: return PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        // the viewfinder's frame scaled from the view onto the preview frame
        val rect = frame.frameRect
        val left = rect.left * width / frame.width
        val top = rect.top * height / frame.height
        val right = rect.right * width / frame.width
        val bottom = rect.bottom * height / frame.height
        return PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false)
    }

    private fun decode(source: LuminanceSource): String? {
        for (candidate in if (supportLuminanceInvert) listOf(source, source.invert()) else listOf(source)) {
            try {
                return reader.decodeWithState(BinaryBitmap(HybridBinarizer(candidate))).text
            } catch (e: ReaderException) {
            } finally {
                reader.reset()
            }
        }
        return null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        hasSurface = true
        camera?.setPreviewDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }
}
