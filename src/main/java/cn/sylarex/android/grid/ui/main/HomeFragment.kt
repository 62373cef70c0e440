/*
 * Home tab with a single scan button. The button opens QrCodeScanActivity for a result. A returned
 * string that begins with http, in any letter case, is opened in WebViewActivity, and any other
 * scan result is only logged.
 */
package cn.sylarex.android.grid.ui.main

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import cn.sylarex.android.grid.R
import cn.sylarex.android.grid.base.BaseFragment
import cn.sylarex.android.grid.databinding.FragMainBinding
import cn.sylarex.android.grid.ui.web.WebViewActivity
import cn.sylarex.android.support.extensions.getStringExtraSafe
import cn.sylarex.android.support.util.LogUtils

class HomeFragment : BaseFragment<FragMainBinding, HomeViewModel>() {

    companion object {
        private const val REQUEST_CODE_QR_SCAN = 1
    }

    override fun initViews() {
        addViewOnClickListener(mViewBinding.btnScan)
    }

    override fun onViewClick(v: View) {
        if (v.id == R.id.btnScan) {
            QrCodeScanActivity.startActivity(this, REQUEST_CODE_QR_SCAN)
        }
    }


    /**
     * Nothing is loaded lazily for this tab.
     */
    override fun lazyLoadData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result and request code are both checked because this callback also receives results
        // of other requests, and a cancelled scan comes back without RESULT_OK.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_QR_SCAN) {
            // A missing intent or a missing "result" extra both turn into an empty string.
            val result = data?.getStringExtraSafe("result") ?: ""
            LogUtils.d("二维码结果", result)

            if (!TextUtils.isEmpty(result) && result.startsWith("http", true)) {
                WebViewActivity.startActivity(requireActivity(), result)
            }

        }
    }


}
