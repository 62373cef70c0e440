/*
 * Generic base activity that builds its view binding and view model from its own type arguments by
 * reflection, then wires a shared action bar and a loading dialog. onCreate fixes the order: the
 * pre-layout hook, binding inflation and setContentView, the view-model observers, the common
 * views, then the subclass's initViews. Loading-dialog requests flow from the view model's
 * LiveData into the delegate. Permission results are routed through EasyPermissions, and a
 * permanent denial opens a settings dialog.
 */
package cn.sylarex.android.support.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType

import cn.sylarex.android.support.R
import cn.sylarex.android.support.util.FastClickUtils

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class SupportBaseActivity<VB : ViewBinding, out VM : SupportBaseViewModel> : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    protected val TAG: String = this.javaClass.simpleName

    protected val mActivity: SupportBaseActivity<VB, VM> by lazy { this }

    protected val mWrActivity: WeakReference<Activity> by lazy {
        WeakReference(mActivity)
    }

    protected val mContext: Context by lazy { this }

    protected val mOnClickListener: View.OnClickListener by lazy {
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Null views are dropped, and so are clicks that FastClickUtils reports as too
                // fast, so onViewClick never sees them.
                if (v == null || FastClickUtils.isFastClick) return
                onViewClick(v)
            }
        }
    }

    protected val mSupportCompatDelegate: SupportCompatDelegate by lazy {
        getSupportCompatDelegate()
    }

    /**
     * The lookup is cached on first use, so reading this before setContentView would fix it at
     * null for good. Layouts without tvActionBarTitle also give null.
     */
    protected val mTvActionBarTitle: TextView? by lazy {
        findViewById<TextView>(R.id.tvActionBarTitle)
    }

    /**
     * Assigned in onCreate, and reading it earlier throws.
     */
    protected lateinit var mViewBinding: VB

    /**
     * Created on first use, which is initViewModelStateObserve in onCreate. ViewModelProvider
     * hands back the same instance across configuration changes.
     */
    protected val mViewModel: VM by lazy {
        initViewModel()
    }

    open fun getSupportCompatDelegate(): SupportCompatDelegate {
        return SupportCompatDelegateImpl(mActivity)
    }

    open fun onBeforeSetContentLayout() {}

    abstract fun initViews()

    abstract fun onViewClick(v: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses get a hook here, before any content view exists.
        onBeforeSetContentLayout()
        mViewBinding = initViewBinding()
        setContentView(mViewBinding.root)
        initViewModelStateObserve()
        initCommonViews()
        initViews()
    }

    private fun initCommonViews() {
        findViewById<View>(R.id.btnActionBarBack)?.let { v ->
            v.setOnClickListener {
                onBackPressed()
            }
        }
        mTvActionBarTitle?.let { v ->
            v.text = title
        }
    }

    /**
     * Keeps the custom action bar title in step with the activity title.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        mTvActionBarTitle?.let {
            it.text = title
        }
        Log.d("测试", "setTitle(title: CharSequence?)")
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        mTvActionBarTitle?.let {
            it.setText(titleId)
        }
        Log.d("测试", "setTitle(titleId: Int)")
    }

    private fun initViewModel(): VM {
        ( (javaClass.genericSuperclass as ParameterizedType).let {
            it.actualTypeArguments[1] as Class<VM>
        }).let {
            return ViewModelProvider(this).get(it)
        }
    }

    private fun initViewBinding(): VB {
        ((this.javaClass.genericSuperclass as ParameterizedType).let {
            val cls = it.actualTypeArguments[0] as Class<*>
            // Calls the binding class's static inflate(LayoutInflater), so the receiver passed to
            // invoke is null.
            cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater)
        }).let {
            return it as VB
        }
    }

    private fun initViewModelStateObserve() {
        mViewModel.let {
            // In each emission, first is the message and second is the cancelable flag.
            it.mLoadingDialogShowLiveData.observe(mActivity, Observer {
                showLoadingDialog(it.first, it.second)
            })
            it.mLoadingDialogDismissLiveData.observe(mActivity, Observer {
                dismissLoadingDialog()
            })
        }
    }

    protected fun addViewOnClickListener(vararg views: View) {
        for (v in views) {
            v.setOnClickListener(mOnClickListener)
        }
    }

    protected fun showLoadingDialog(msg: String?, cancelable: Boolean?) {
        mSupportCompatDelegate.showLoadingDialog(msg, cancelable)
    }

    protected fun dismissLoadingDialog() {
        mSupportCompatDelegate.dismissLoadingDialog()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only permanently denied permissions open the app-settings dialog, and an ordinary denial
        // does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(mActivity, perms)) {
            AppSettingsDialog.Builder(mActivity)
                    .setTitle("授权失败")
                    .build()
                    .show()
        }
    }


}
