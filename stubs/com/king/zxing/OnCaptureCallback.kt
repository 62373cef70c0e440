// Stand-in for zxing-lite 1.x (com.king.zxing), which no registry serves: the members that the app calls.
package com.king.zxing

/**
 * Receives the decoded text. Returning true means the caller handled it; false lets
 * [CaptureHelper] return it to the calling screen itself.
 */
interface OnCaptureCallback {
    fun onResultCallback(result: String?): Boolean
}
