/*
 * Robolectric tests of AddressPickerView's province, city and district lists and of the position
 * it reports through OnCityClickListener as province-city-district indices. setUp puts a fresh
 * picker in a bare AppCompatActivity and keeps the last pick in picked, and every click drains the
 * main looper before the next assertion.
 */
package com.zenbeno.job.widget

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.sylario.frame.util.InitUtil
import com.zenbeno.job.R
import com.lljjcoder.bean.DistrictBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressPickerViewTest {
    private lateinit var picker: AddressPickerView
    private var picked: Pair<String, String>? = null

    @Before
    fun setUp() {
        InitUtil.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        picker = AddressPickerView(activity)
        activity.setContentView(picker)
        picker.setOnCityClickListener(object : AddressPickerView.OnCityClickListener {
            override fun onCity(selPosition: String, cityName: String) {
                picked = selPosition to cityName
            }
        })
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(recyclerId: Int, position: Int) {
        // findViewHolderForAdapterPosition is null for a row that is not laid out, which the !!
        // turns into a failure.
        picker.findViewById<RecyclerView>(recyclerId).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun names(recyclerId: Int): List<String> {
        val adapter = picker.findViewById<RecyclerView>(recyclerId).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // Entries may be DistrictBean or CityBean; any other type fails the cast.
        return adapter.data.map { (it as? DistrictBean)?.name ?: (it as com.lljjcoder.bean.CityBean).name }
    }

    @Test
    fun municipalitiesAreLeftOutAndAProvinceWithOneCityPicksItsFirstDistrict() {
        val provinces = picker.findViewById<RecyclerView>(R.id.pRecycler).adapter!!
        // Four provinces remain without the municipalities; province 3 has one city, so tapping it
        // picks that city's first district and reports 3-0-0.
        assertEquals(4, provinces.itemCount)
        click(R.id.pRecycler, 3)
        assertEquals("3-0-0" to "澳门半岛", picked)
    }

    @Test
    fun aCityWithSeveralDistrictsGetsAWholeCityRowThatCountsInThePosition() {
        click(R.id.pRecycler, 1)
        click(R.id.cRecycler, 0)
        // The 全广州 row sits at index 0, so 海珠区 at adapter index 2 is reported as district 2.
        assertEquals(listOf("全广州", "越秀区", "海珠区", "天河区"), names(R.id.dRecycler))
        click(R.id.dRecycler, 2)
        assertEquals("1-0-2" to "海珠区", picked)
    }

    @Test
    fun aCityNotInTheGivenProvinceShowsTheProvincesFirstCity() {
        // 大理市 is not among 广东省's cities, so the lists fall back to that province's first city.
        picker.setSelCity("", "大理市", "广东省")
        idle()
        assertEquals(listOf("全广州", "越秀区", "海珠区", "天河区"), names(R.id.dRecycler))
    }
}
