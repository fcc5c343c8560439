/*
 * Hosts the app's four-page main screen and decides, before building it, whether to look up the
 * user's location. On first launch, initViews shows an explanation dialog and a permission
 * request. On later launches, the location permissions are checked directly instead. The routes
 * lead to setupFragments, either straight away or after initData reads a location and
 * requestWeatherByGps stores the matched city. setupFragments then wires the pager and the bottom
 * navigation so each follows the other.
 */
package com.telratro.weather.activity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.AlertDialog
import android.graphics.Color
import android.location.Location
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.common.util.FirstTimeFlags
import app.common.util.StatusBarHelper
import com.telratro.weather.activity.base.BaseLaunchActivity
import com.telratro.weather.activity.fragment.FindFragment
import com.telratro.weather.activity.fragment.MyFragment
import com.telratro.weather.activity.fragment.StarFragment
import com.telratro.weather.activity.fragment.WeatherFragment
import com.telratro.weather.adapter.ShowViewPagerAdapter
import com.telratro.weather.utils.CityStorage
import com.telratro.weather.views.TopToastDialog
import com.blankj.utilcode.util.PermissionUtils
import com.dudu.tianqi.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.evlavo.commonapi.api.ApiServiceHelper
import com.evlavo.commonapi.api.CommonApiServiceHelper
import com.evlavo.commonapi.constant.AppConfig
import com.evlavo.config.mmkv.MmkvMgr
import com.evlavo.permission.PermissionCheck
import com.rxjava.rxlife.RxLife
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class NewMainActivity : BaseLaunchActivity() {
    /**
     * Filled by requestLocation, and stays null when locationManager.location returns null, which
     * sends initData down the no-location path.
     */
    private var location: Location? = null
    private lateinit var mFragmentContainer:ArrayList<Fragment>
    lateinit var navView: BottomNavigationView
    lateinit var mViewPager: ViewPager

    override fun getLayoutId(): Int {
       return com.dudu.tianqi.R.layout.activity_new_main
    }

    /**
     * When lacksPermissions reports a gap, the pages are built with no location at all; otherwise
     * initData first attempts a GPS-based weather lookup.
     */
    private fun checkLocationPermission() {
        val permission = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        if (PermissionCheck.lacksPermissions(this, permission)) {
            setupFragments()
        } else {
            initData()
        }
    }

    private fun requestLocation() {
        val locationManager = com.desmond.citypicker.tools.LocationManager(this)
        locationManager.requestLocation(this)
        // The location is read right after requestLocation returns, so only a value the manager
        // already holds at that moment is used.
        location = locationManager.location

    }

    private fun requestWeatherByGps(location: Location) {
        Log.v("11111222", "getWeatherOfGps")
        // RxLife.asOnMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle, so the callbacks can touch views.
        ApiServiceHelper.getInstance().getWeatherOfGps(location.longitude, location.latitude)
            .`as`(RxLife.asOnMain(this))
            .subscribe({
                if (it != null) {
                    // The city from the response (cityInfo.c5) is stored before the pages are
                    // built.
                    CityStorage.saveLocationCity(
                        this,
                        it.cityInfo.c5
                    )

                    Log.v("11111222", "getWeatherOfGps ${it.cityInfo.c5}")
                    setupFragments()
                }

            }, {
                // A failed lookup still builds the pages, so the screen appears without a newly
                // saved location city.
                Log.d("11111", "getWeatherOfGps err=${it.message}")
                setupFragments()

            })
    }

    private fun showLocationPermissionDialog() {
        // 显示提示框 提示此功能需要打开定位
        var dialog = TopToastDialog.create(this, R.layout.dialog_top_toast, false)
        // weather_first is a first-run flag that every button path below clears, so the
        // explanation appears until the user answers it once; after that, launches go to
        // checkLocationPermission.
        if (FirstTimeFlags.isFirst(this, "weather_first")) {
            dialog.show()
            AlertDialog.Builder(this)
                .setTitle("位置权限使用说明")
                .setMessage("基于天气功能的应用场景，我们会获取您的位置权限，用于您查看当前城市天气信息")
                .setCancelable(false)
                .setNegativeButton("取消") { _, _ ->
                    setupFragments()
                    FirstTimeFlags.clearFirst(this, "weather_first")
                    dialog.dismiss()
                }
                .setPositiveButton("确认") { _, _ ->
                    if (!isFinishing && !isDestroyed) {
                        PermissionUtils.permission("LOCATION").callback(object :
                            PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                FirstTimeFlags.clearFirst(this@NewMainActivity, "weather_first")
                                initData()
                                dialog.dismiss()

                            }

                            override fun onDenied() {
                                // On denial a second dialog follows; both of its buttons build the
                                // pages, and the positive one also opens the app's system settings
                                // page.
                                FirstTimeFlags.clearFirst(this@NewMainActivity, "weather_first")
                                AlertDialog.Builder(this@NewMainActivity)
                                    .setTitle("位置权限使用说明")
                                    .setMessage("请开启您的位置权限，保证功能正常使用")
                                    .setCancelable(false)
                                    .setNegativeButton("取消") { dialog, which ->
                                        setupFragments()
                                    }
                                    .setPositiveButton("确认") { dialog, which ->
                                        setupFragments()
                                        PermissionUtils.launchAppDetailsSettings()
                                    }
                                    .show()
                                // This dismisses the top toast created at the start of the method,
                                // not the alert built just above.
                                dialog.dismiss()
                            }
                        }).request()
                    }
                }.show()
        } else {
            checkLocationPermission()
        }
    }

    private fun setStatusBarStyle() {
        StatusBarHelper.setup(this)
    }

    override fun initViews() {
        setStatusBarStyle()
        navView = findViewById(com.dudu.tianqi.R.id.nav_view)
        // A null tint list keeps the menu icons in their own colours instead of tinting them.
        navView.itemIconTintList = null
        mViewPager = findViewById(com.dudu.tianqi.R.id.mViewPager)
        showLocationPermissionDialog()
        // Analytics starts only once the stored show_policy_agree flag is true, and only once per
        // process, guarded by UMConfigure.isInit; preInit must come before init.
        if (MmkvMgr.get().getBooleanValue("show_policy_agree") && !UMConfigure.isInit) {
            UMConfigure.setLogEnabled(false)
            //调用预初始化
            UMConfigure.preInit(
                application,
                AppConfig.UMengAppKey,
                "yingyongbao"
            )
            //正式初始化SDK
            UMConfigure.init(
                application, AppConfig.UMengAppKey,
                "yingyongbao", UMConfigure.DEVICE_TYPE_PHONE, ""
            )
            //应用时长统计最大间隔时长，设置为60s。
            MobclickAgent.setSessionContinueMillis(1000 * 60);
        }
    }

    private fun setupFragments() {
        // Each call builds a new fragment list and adapter, and the list order fixes the page
        // indices 0 to 3 that both listeners below rely on.
        CommonApiServiceHelper.getInstance().appStart()
        mFragmentContainer = ArrayList<Fragment>()
        mFragmentContainer.add(WeatherFragment())
        mFragmentContainer.add(FindFragment())
        mFragmentContainer.add(StarFragment())
        mFragmentContainer.add(MyFragment())
        val adapter = ShowViewPagerAdapter(
            supportFragmentManager,
            mFragmentContainer,
            null
        )
        mViewPager.adapter = adapter
        // With four pages, a limit of 3 keeps every page alive whichever is shown; for example, on
        // page 0, pages 1 to 3 all stay within range.
        mViewPager.offscreenPageLimit = 3
        // Swiping updates the bottom bar, while the nav listener below does the reverse, so both
        // stay on the same index.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> navView.selectedItemId = com.dudu.tianqi.R.id.navigation_home
                    1 -> navView.selectedItemId = com.dudu.tianqi.R.id.navigation_find
                    2 -> navView.selectedItemId = com.dudu.tianqi.R.id.navigation_star
                    3 -> navView.selectedItemId = com.dudu.tianqi.R.id.navigation_my
                }
            }
        })
        navView.isItemHorizontalTranslationEnabled = false
        navView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                // false jumps to the page without the scroll animation.
                com.dudu.tianqi.R.id.navigation_home -> mViewPager.setCurrentItem(0, false)
                com.dudu.tianqi.R.id.navigation_find -> mViewPager.setCurrentItem(1, false)
                com.dudu.tianqi.R.id.navigation_star -> mViewPager.setCurrentItem(2, false)
                com.dudu.tianqi.R.id.navigation_my -> mViewPager.setCurrentItem(3, false)
            }
            // Returning true marks the tapped item as selected.
            true
        }
    }

    private fun initData() {
        Log.d("11111222", "initData")
        requestLocation()
        if (location != null) {
            // location was checked as non-null just above, and nothing assigns it in between, so
            // the !! holds here.
            requestWeatherByGps(location!!)
        } else {
            setupFragments()
        }
    }

    override fun onSplashFinished() {
    }

    override fun onStart() {
        super.onStart()
        // Reapplied on every start, so the status bar is transparent again whenever the activity
        // returns.
        getWindow().setStatusBarColor(Color.TRANSPARENT)
    }
}
