/*
 * Base fragment that inflates its view binding and gets its view model by reflection from the
 * subclass's two type arguments, then drives per-view setup and a one-time data load from the
 * fragment lifecycle. onCreateView builds the binding and resets the per-view flags, onViewCreated
 * runs initViews and attaches the loading-dialog observers once for each view, and the first
 * onResume after each view creation calls lazyLoad, which runs lazyLoadData at most once per
 * instance. Loading-dialog requests from the view model go to a delegate built on the host
 * activity, and clicks and permission results are filtered or forwarded to subclass hooks.
 */
package cn.sylarex.android.support.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import java.lang.reflect.ParameterizedType

import cn.sylarex.android.support.util.FastClickUtils

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class SupportBaseFragment<VB : ViewBinding, VM : SupportBaseViewModel> : Fragment(),
    EasyPermissions.PermissionCallbacks {
    private var mIsVisible = false
    private var mIsViewCreated = false
    /**
     * Holds the runtime class's simple name, so each subclass logs under its own name rather than
     * this base class's.
     */
    protected val TAG = this::class.java.simpleName
    /**
     * Resolved on first use and throws if the fragment is not attached to an activity at that
     * moment; after that the same activity stays cached for this instance.
     */
    protected val mActivity by lazy { requireActivity() }

    /**
     * 当前Fragment的视图是否加载完成
     */
    private var isPrepared = false

    /**
     * 是否第一次加载
     */
    private var isFirstLoad = true

    /**
     * 是否第一次初始化UI
     */
    private var isInitView = false

    /**
     * 是否懒加载了数据
     */
    protected var isLazyLoadedData = false

    /**
     * Like mActivity, fixed at first access, which must happen while the fragment is attached.
     */
    protected val mContext: Context by lazy { requireContext() }

    protected lateinit var mView: View
    /**
     * Assigned in onCreateView; being lateinit, reading it before then throws.
     */
    protected lateinit var mViewBinding: VB
    /**
     * Created on first access, which normally happens in onViewCreated through the observer setup.
     */
    protected val mViewModel by lazy { initViewModel() }

    /**
     * One listener shared by every view passed to addViewOnClickListener; it ignores null views
     * and any click for which FastClickUtils.isFastClick reports true, and forwards the rest to
     * onViewClick.
     */
    protected val mOnClickListener: View.OnClickListener by lazy {
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.let {
                    if (!FastClickUtils.isFastClick) {
                        onViewClick(v)
                    }
                }
            }
        }
    }

    /**
     * 页面Id，由 View.generateViewId() 生成
     */
    val fragmentId = View.generateViewId()

    /**
     * Called only once, on the first use of mSupportCompatDelegate; subclasses can override it to
     * supply another delegate.
     */
    open fun getSupportCompatDelegate(): SupportCompatDelegate =
        SupportCompatDelegateImpl(mActivity)

    protected val mSupportCompatDelegate by lazy { getSupportCompatDelegate() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Marks the new view as not yet loaded so the next onResume calls lazyLoad.
        isFirstLoad = true
        // The one-argument inflate creates the root without a parent, so it is not attached to
        // container here.
        mViewBinding = initViewBinding()
        mView = mViewBinding.root
        isPrepared = true
        // Cleared so that onViewCreated runs setup again for this new view.
        isInitView = false
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mIsViewCreated = true
        // Because onCreateView resets isInitView, this runs once for each new view rather than
        // once per fragment, and the observers bind to that view's lifecycle.
        if (!isInitView) {
            isInitView = true
            initViews()
            initViewModelStateObserve()
        }
    }

    private fun lazyLoad() {
        isFirstLoad = false
        // Guard against repeat calls; the flag is set only after lazyLoadData returns, so a
        // throwing load is retried with the next view.
        if (isLazyLoadedData) return
        //多次加载会跳过
        lazyLoadData()
        isLazyLoadedData = true
    }

    /**
     * 懒加载数据，在onResume后只加载一次
     */
    abstract fun lazyLoadData()

    override fun onResume() {
        super.onResume()
        //加一个变量控制只加载一次
        if (isFirstLoad) {
            isFirstLoad = false
            lazyLoad()
        }
        // Called on every resume, paired with onInvisible in onPause.
        onVisible()
    }

    /**
     * Empty by default; a subclass can override it to react to granted requests.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onPause() {
        super.onPause()
        onInvisible()
    }

    protected open fun onVisible() {}

    protected open fun onInvisible() {}

    override fun onDestroyView() {
        isFirstLoad = false
        super.onDestroyView()
    }

    /**
     * findViewById，获取控件后对View进行初始化操作
     * 使用系统提供的 ViewBinding
     */
    abstract fun initViews()

    /**
     * 单击事件
     *
     * @param v
     */
    abstract fun onViewClick(v: View)

    /**
     * Installs the shared throttled listener on each view; passing no views does nothing.
     */
    protected fun addViewOnClickListener(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(mOnClickListener)
        }
    }

    /**
     * 使用[ViewModelProvider]默认的方式获取[ViewModel]
     */
    private fun initViewModel(): VM {
        // Reads the direct superclass's type arguments, where index 1 is VM, so the concrete class
        // must extend SupportBaseFragment itself with concrete types; the fragment-scoped provider
        // keeps the same instance across configuration changes.
        val type: ParameterizedType = javaClass.genericSuperclass as ParameterizedType
        val vmClass = type.actualTypeArguments[1] as Class<VM>
        return ViewModelProvider(this).get(vmClass)
    }

    /**
     * 通过反射调用VB的inflate方法创建ViewBinding
     */
    private fun initViewBinding(): VB {
        // 获取父类的泛型参数，SupportBaseFragment<VB, VM>中下标为0的是VB的class
        val clazz: Class<*> =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // 获取LayoutInflater参数类型的inflate方法
        val method = clazz.getMethod("inflate", LayoutInflater::class.java)
        // 执行inflate方法，获得返回值这个泛型VB
        return method.invoke(null, layoutInflater) as VB
    }

    /**
     * 监听ViewModel中加载中对话框的显示与关闭
     */
    private fun initViewModelStateObserve() {
        // Observes with viewLifecycleOwner, so the observers added for a view are removed when
        // that view is destroyed.
        mViewModel.mLoadingDialogShowLiveData.observe(viewLifecycleOwner) {
            // First is the message and second the cancelable flag posted by the view model.
            showLoadingDialog(it.first, it.second)
        }
        mViewModel.mLoadingDialogDismissLiveData.observe(viewLifecycleOwner) {
            // The posted value is ignored; any emission closes the dialog.
            dismissLoadingDialog()
        }
    }

    /**
     * 加载中对话框，也可以是Loading动画
     */
    protected fun showLoadingDialog(msg: String?, cancelable: Boolean?) {
        mSupportCompatDelegate.showLoadingDialog(msg, cancelable)
    }

    /**
     * 销毁加载中对话框，也可以是Loading动画
     */
    protected fun dismissLoadingDialog() {
        mSupportCompatDelegate.dismissLoadingDialog()
    }

    /**
     * EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this fragment with
     * the matching request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 调用实现触发对应的权限回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Only permanently denied permissions open the settings screen; other denials get no handling
     * here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // 是否有不再提示并拒绝的权限。如果有则弹出AppSettingsDialog.Builder对应的授权页面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).setTitle("授权失败").build().show()
        }
    }

}
