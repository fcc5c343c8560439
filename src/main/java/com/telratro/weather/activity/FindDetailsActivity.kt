/*
 * Shows a scenic spot's detail screen for the item passed in the launching intent. onCreate sets
 * up the status bar and data binding, reads the item, and then calls initView, which fills in the
 * header address, the picture, the text fields, the lowest ticket price per category and the
 * coupon. Both lateinit fields must be set before initView runs. Each opening also raises an
 * application-wide counter that decides whether a page advert is shown.
 */
package com.telratro.weather.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.telratro.weather.SmLakeApplication
import com.telratro.weather.databinding.ActivityFindDetailsBinding
import com.telratro.weather.utils.StatusBarUtils2
import com.dudu.tianqi.R
import com.evlavo.commonapi.bean.response.ScenicSpots
import com.squareup.picasso.Picasso
import com.evlavo.helper.CommonAdvertHelper

/**
 *
 * 景点详情页面
 */
class FindDetailsActivity : BaseActivity() {
    private val tag = "FindDetailsActivity"
    lateinit var binding: ActivityFindDetailsBinding
    /**
     * Set only from the intent extra in onCreate, and every view that initView fills reads from
     * it.
     */
    lateinit var mItem: ScenicSpots.ScenicSpotItem
    private fun initView() {
        // Joins area, city and province with dots and skips empty parts. For example, area "A",
        // city "B" and an empty province give "A.B." with a trailing dot, and three empty parts
        // give an empty title.
        var address = ""
        if (!TextUtils.isEmpty(mItem.areaName)) {
            address += mItem.areaName + "."
        }
        if (!TextUtils.isEmpty(mItem.cityName)) {
            address += mItem.cityName + "."
        }
        if (!TextUtils.isEmpty(mItem.proName)) {
            address += mItem.proName
        }
        binding.actionbar.setCenterText(address)
        // Only the first picture is used. The checks guard against a null or empty list, a null
        // first entry and an empty URL before the URL reaches Picasso.
        if (mItem.picList != null && mItem.picList.size > 0 && mItem.picList[0] != null && !TextUtils.isEmpty(
                        mItem.picList[0].picUrl
                )
        ) {
            Picasso.get().load(mItem.picList[0].picUrl).into(binding.ivPicture)
        } else {
            //设置一个默认图片
            val defaultResId = if (mItem.resId > 0) mItem.resId else R.drawable.no_picture
            binding.ivPicture.setImageResource(defaultResId)
        }
        binding.tvName.setText(mItem.name)
        binding.tvContent.setText(mItem.content)
        binding.tvOpenTime.text = mItem.opentime
        binding.tvAddress.setText(mItem.address)
        val priceList = mItem.priceList
        if (!priceList.isEmpty()) {
            // Zero doubles as "not found yet", so the first amount seen in a category always
            // replaces it. The three labels are the child, student and adult ticket types, and any
            // other type is ignored.
            var adultLowestPrice = 0
            var studentLowestPrice = 0
            var childLowestPrice = 0
            for (priceEntity in mItem.priceList) {
                when (priceEntity.type) {
                    "儿童票" -> {
                        for (priceDetail in priceEntity.entityList) {
                            // The comparison uses the amount as a double, but the stored value is
                            // truncated to Int, so amounts 58.5 then 40 give 58, then 40. An
                            // amount below 1 truncates to 0, which leaves the category unset, so
                            // the next amount replaces it.
                            if (childLowestPrice == 0 || childLowestPrice > priceDetail.Amount.toDouble()) {
                                childLowestPrice = priceDetail.Amount.toDouble()
                                    .toInt()
                            }
                        }
                    }
                    "学生票" -> {
                        for (priceDetail in priceEntity.entityList) {
                            if (studentLowestPrice == 0 || studentLowestPrice > priceDetail.Amount.toDouble()) {
                                studentLowestPrice = priceDetail.Amount
                                        .toDouble()
                                        .toInt()
                            }
                        }
                    }
                    "成人票" -> {
                        for (priceDetail in priceEntity.entityList) {
                            if (adultLowestPrice == 0 || adultLowestPrice > priceDetail.Amount.toDouble()) {
                                adultLowestPrice = priceDetail.Amount
                                        .toDouble()
                                        .toInt()
                            }
                        }
                    }
                }
            }
            // The shared price row is shown when any category has a positive lowest price;
            // nothing here hides it again.
            if (adultLowestPrice > 0) {
                // Only categories with a positive lowest price get text; the others keep whatever
                // the layout sets.
                binding.tvAdultPrice.text = "¥${adultLowestPrice}起/人"
                binding.layoutPrice.visibility = View.VISIBLE
            }
            if (studentLowestPrice > 0) {
                binding.tvStudentPrice.text = "¥${studentLowestPrice}起/人"
                binding.layoutPrice.visibility = View.VISIBLE
            }
            if (childLowestPrice > 0) {
                binding.tvChildPrice.text = "¥${childLowestPrice}起/人"
                binding.layoutPrice.visibility = View.VISIBLE
            }
        }
        // The coupon block is hidden when the coupon is null or empty, and shown with its text
        // otherwise.
        if (TextUtils.isEmpty(mItem.coupon)) {
            binding.layoutCoupon.visibility = View.GONE
        } else {
            binding.tvCoupon.text = mItem.coupon
            binding.layoutCoupon.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils2.setLightStatusBar(this, true)
        window.setStatusBarColor(Color.TRANSPARENT)
        // The binding is assigned before initView because every view access goes through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_find_details)
        // The cast throws if the "item" extra is missing or of another type, so callers must put a
        // ScenicSpotItem under that key.
        mItem = intent.getSerializableExtra("item") as ScenicSpots.ScenicSpotItem
        initView()

        //每打开3次加载一次广告
        SmLakeApplication.counter++
        if (SmLakeApplication.counter % 3 == 0) {
            // The counter lives on the application object, so it keeps counting across openings of
            // this screen for the life of the process. The advert fires at counts 3, 6, 9 and so
            // on.
            CommonAdvertHelper.showDefaultNewPageAdvert(this)
            Log.d(tag, "load ads")
        }

    }

}
