/*
 * Camera QR scanner that hands the decoded text back to its caller. The companion helpers launch
 * it for a result only when CAMERA and VIBRATE are already granted. Otherwise they only request
 * those permissions, so the user has to tap again after granting them. A CaptureHelper built from
 * the binding views is set up in initViews and is then given the lifecycle and touch events.
 * onResultCallback either returns the text as the "result" extra with RESULT_OK or simply
 * finishes.
 */
package cn.sylarex.android.grid.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import cn.sylarex.android.grid.base.BaseActivity
import cn.sylarex.android.grid.databinding.ActivityQrcodeScanBinding
import com.king.zxing.CaptureHelper
import com.king.zxing.OnCaptureCallback
import pub.devrel.easypermissions.EasyPermissions

/**
 * 二维码扫码
 */
class QrCodeScanActivity : BaseActivity<ActivityQrcodeScanBinding, QrCodeScanViewModel>(),
    OnCaptureCallback {

    companion object {

        fun startActivity(activity: Activity, requestCode: Int) {
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.VIBRATE)
            if (EasyPermissions.hasPermissions(activity, *permissions)) {
                activity.startActivityForResult(
                    Intent(activity, QrCodeScanActivity::class.java),
                    requestCode
                )
            } else {
                // The request uses code 1 and an empty rationale, and nothing is launched from
                // this call.
                EasyPermissions.requestPermissions(activity, "", 1, *permissions)
            }
        }

        fun startActivity(fragment: Fragment, requestCode: Int) {
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.VIBRATE)
            val activity = fragment.requireActivity()
            if (EasyPermissions.hasPermissions(fragment.requireActivity(), *permissions)) {
                // Launching from the fragment sends the result to the fragment's own
                // onActivityResult, where HomeFragment reads it.
                fragment.startActivityForResult(
                    Intent(activity, QrCodeScanActivity::class.java),
                    requestCode
                )
            } else {
                // The permission request goes through the host activity, so any permission
                // callbacks arrive there and not at the fragment.
                EasyPermissions.requestPermissions(activity, "", 1, *permissions)
            }
        }


    }

    /**
     * Built lazily so that the view binding exists when initViews first touches it.
     */
    private val captureHelper: CaptureHelper by lazy {
        CaptureHelper(
            mActivity,
            mViewBinding.surfaceView,
            mViewBinding.viewfinderView,
            mViewBinding.ivTorch
        )
    }

    override fun initViews() {
        captureHelper.run {
            setOnCaptureCallback(this@QrCodeScanActivity)
            onCreate()
            // 震动
            vibrate(true)
                //全屏扫描
                .fullScreenScan(true)
                // 识别竖排条码
                .supportVerticalCode(false)
                // 设置支持倒色识别
                .supportLuminanceInvert(true)
                // 是否连续扫描
                .continuousScan(false)
        }
    }

    override fun onResume() {
        super.onResume()
        captureHelper.onResume()
    }

    override fun onPause() {
        // The helper is paused before super and destroyed before super, so it releases the camera
        // while the activity is still valid.
        captureHelper.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        captureHelper.onDestroy()
        super.onDestroy()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        captureHelper.onTouchEvent(event)
        // The event also reaches super, so the helper's touch handling adds to the default
        // handling and does not replace it.
        return super.onTouchEvent(event)
    }

    override fun onResultCallback(result: String?): Boolean {
        // A null result finishes without setResult, so the caller gets the default cancelled
        // result and HomeFragment ignores it.
        if (result == null) {
            finish()
        } else {
            val data = Intent()
            data.putExtra("result", result)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        return true
    }


}
