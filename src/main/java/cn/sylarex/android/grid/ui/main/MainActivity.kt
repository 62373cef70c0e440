/*
 * Main screen with three pages in a ViewPager2 that are switched only from a BottomNavigationView,
 * since swiping is turned off. Each bottom-bar item also sets a light or dark status bar style.
 * Pressing back twice within three seconds moves the task to the background rather than finishing
 * the activity.
 */
package cn.sylarex.android.grid.ui.main

import android.app.Activity
import android.content.Intent
import cn.sylarex.android.grid.R
import cn.sylarex.android.grid.base.BaseActivity
import cn.sylarex.android.grid.databinding.ActivityMainBinding
import cn.sylarex.android.support.extensions.showToast
import cn.sylarex.android.support.util.StatusBarUtils
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>() {

    companion object {
        /**
         * When clearTop is true, NEW_TASK and CLEAR_TOP are set, so an existing MainActivity in
         * the task comes forward and the activities above it are removed.
         */
        fun startActivity(activity: Activity, clearTop: Boolean) {
            val intent = Intent(activity, MainActivity::class.java)
            if (clearTop) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Starting at 0 means the first back press always falls into the toast branch.
     */
    private var lastPressBackButtonTimeMillis = 0L

    // filled from the "tab" intent extra by MainActivity$$ARouter$$Autowired
    @JvmField
    var tabPostion: Int = -1


    override fun onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout()
        StatusBarUtils.clearShadowMask(window)
    }

    override fun onBackPressed() {
        val time = System.currentTimeMillis()
        // For example, a press at 10000 ms stores that time, a second press at 12500 ms (2500 ≤
        // 3000) sends the task back, and a second press at 13500 ms only stores the new time
        // again.
        if (time - lastPressBackButtonTimeMillis <= 3 * 1000) {
            moveTaskToBack(true)
        } else {
            lastPressBackButtonTimeMillis = time
            showToast("再按一次退出程序")
        }
    }

    override fun initViews() {
        val navView: BottomNavigationView = mViewBinding.navView
        val vpContent: ViewPager2 = mViewBinding.vpContent
        navView.isItemActiveIndicatorEnabled = false
        // A null tint list keeps the icons' own colours instead of tinting them.
        navView.itemIconTintList = null
        val pagerAdapter = object : FragmentStateAdapter(this@MainActivity) {

            override fun getItemCount(): Int = 3

            // Each of the three positions returns a new HomeFragment.
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> HomeFragment()
                    1 -> {
                        HomeFragment()
                    }
                    else -> HomeFragment()
                }
            }
        }

        vpContent.apply {
            isUserInputEnabled = false
            adapter = pagerAdapter
            // Setting the limit to the item count (3) keeps every page created and alive, so
            // switching tabs does not rebuild a fragment.
            offscreenPageLimit = pagerAdapter.itemCount
        }


        navView.setOnNavigationItemSelectedListener { item ->

            when (item.itemId) {
                R.id.navigation_home -> {
                    StatusBarUtils.setStatusBarLightMode(mActivity)
                    vpContent.setCurrentItem(0, false)
                }
                R.id.navigation_statistics -> {
                    StatusBarUtils.setStatusBarLightMode(mActivity)
                }
                R.id.navigation_user -> {
                    StatusBarUtils.setStatusBarDarkMode(mActivity)
                    vpContent.setCurrentItem(2, false)
                }
            }

            // Returning true marks the tapped item as selected in the bottom bar.
            true
        }
    }


}
