/*
 * A three-column province, city and district picker. It inflates a layout with three RecyclerViews
 * and fills the province column from a bundled JSON asset, leaving out the names in directlyList.
 * Tapping a province loads its cities and clears the districts. Tapping a city loads its
 * districts, adding an aggregate row when there are several. Tapping a district reports a "p-c-d"
 * index string and the district name to the listener. setSelCity restores an earlier choice from
 * such a string or from province and city names, but only once the province adapter holds data.
 */
package com.zenbeno.job.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.sylario.frame.util.CommonUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenbeno.job.R
import com.zenbeno.job.mvp.view.adapter.CityAdapter
import com.zenbeno.job.mvp.view.adapter.DistrictAdapter
import com.zenbeno.job.mvp.view.adapter.ProvinceAdapter
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AddressPickerView : RelativeLayout {

    private lateinit var pRecycler: RecyclerView
    private lateinit var cRecycler: RecyclerView
    private lateinit var dRecycler: RecyclerView

    private var mContext: Context? = null
    private lateinit var pList: MutableList<ProvinceBean>

    /**
     * Provinces whose names appear here are removed from pList in initData, so they never show in
     * the province column.
     */
    private val directlyList = arrayListOf("北京市", "天津市", "上海市", "重庆市")
    private val pAdapter by lazy { ProvinceAdapter() }
    private val cAdapter by lazy { CityAdapter() }
    private val dAdapter by lazy { DistrictAdapter() }

    private var selPosition: String = ""
    private var cityName = ""
    private var province = ""

    private var onCityClickListener: OnCityClickListener? = null

    fun setOnCityClickListener(onCityClickListener: OnCityClickListener) {
        this.onCityClickListener = onCityClickListener
    }

    interface OnCityClickListener {
        fun onCity(selPosition:String,cityName:String)
    }

    /**
     * Used only by the province column. Smooth scrolls take 150/densityDpi ms per pixel, so at 480
     * dpi a 300 px scroll lasts about 94 ms.
     */
    val linearLayoutManager = object : LinearLayoutManager(mContext) {
        override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: RecyclerView.State,
            position: Int
        ) {
            val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?) =
                    150f / displayMetrics!!.densityDpi

                override fun calculateDtToFit(
                    viewStart: Int,
                    viewEnd: Int,
                    boxStart: Int,
                    boxEnd: Int,
                    snapPreference: Int
                ): Int {

                    // This always aligns the item's start with the list's start. For example, an
                    // item at 300 px with the box starting at 0 gives -300, which brings the item
                    // to the top.
                    return boxStart - viewStart
                }
            }
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * The layout must be inflated before the findViewById calls. Adapters are attached in
     * initRecycler before initData fills the province list.
     */
    private fun init(context: Context) {
        mContext = context
        val view = View.inflate(mContext, R.layout.layout_city_select, this)
        pRecycler = view.findViewById<RecyclerView>(R.id.pRecycler)
        cRecycler = view.findViewById<RecyclerView>(R.id.cRecycler)
        dRecycler = view.findViewById<RecyclerView>(R.id.dRecycler)
        initRecycler()
        initData()
    }

    private fun initRecycler() {

        pRecycler.layoutManager = linearLayoutManager
        pRecycler.adapter = pAdapter

        cRecycler.layoutManager = LinearLayoutManager(mContext)
        cRecycler.adapter = cAdapter

        dRecycler.layoutManager = LinearLayoutManager(mContext)
        dRecycler.adapter = dAdapter



        // The columns below are reset only when updateIndex returns true. Otherwise a repeat tap
        // just scrolls.
        pAdapter.setOnItemClickListener { adapter, view, position ->
            pRecycler.scrollToPosition(position)
            if (pAdapter.updateIndex(position)) {
                cAdapter.replaceData(pList[position].cityList)
                cAdapter.updateIndex(-1)
                cRecycler.scrollToPosition(0)
                dAdapter.replaceData(mutableListOf())
                dAdapter.updateIndex(-1)
                // A province with exactly one city selects that city and its first district
                // automatically, then reports an index string ending in "-0".
                if (pList[position].cityList.size == 1) {
                    cAdapter.updateIndex(0)
                    dAdapter.replaceData(cAdapter.data[0].cityList)
                    dAdapter.updateIndex(0)
                    onCityClickListener?.onCity("${pAdapter.getIndex()}-${cAdapter.getIndex()}-0",dAdapter.data[0].name)
                }
            }

        }
        // A city tap does not call the listener. The district list goes through addDistrict with
        // -1, so no district is marked and an aggregate row may be inserted first.
        cAdapter.setOnItemClickListener { adapter, view, position ->
            cRecycler.scrollToPosition(position)
            if (cAdapter.updateIndex(position)) {
                dAdapter.replaceData(cAdapter.data[position].cityList)
                addDistrict(
                    cAdapter.data[position].cityList,
                    -1,
                    cAdapter.data[position].name
                )
                dRecycler.scrollToPosition(0)
            }
        }
        dAdapter.setOnItemClickListener { adapter, view, position ->
            dRecycler.scrollToPosition(position)
            dAdapter.updateIndex(position)
            // position counts the aggregate row when addDistrict inserted one, so index 0 can be
            // that row, whose id is "-1".
            onCityClickListener?.onCity("${pAdapter.getIndex()}-${cAdapter.getIndex()}-$position",dAdapter.data[position].name)
        }


    }

    /**
     * Reads the whole asset into one string, joining lines with no separator. If an IOException
     * occurs, parsing continues with whatever was read before it.
     */
    private fun initData() {
        val stringBuilder = StringBuilder()

        try {
            val assetManager = mContext!!.assets
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open("china_city_data.json")
                )
            )
            var line: String? = ""

            while (bf.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            bf.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }


        val listType = object : TypeToken<ArrayList<ProvinceBean>>() {}.type

        pList = Gson().fromJson<MutableList<ProvinceBean>>(stringBuilder.toString(), listType)
        pList = pList.filter {
            // 过滤掉 直辖市
            !directlyList.contains(it.name)
        }.toMutableList()
        pAdapter.replaceData(pList)
    }

    /**
     * 区县多于一个时在列表前加入"全市"项, 并刷新区县列表
     */
    private fun addDistrict(
        cityList: ArrayList<DistrictBean>,
        position: Int,
        allName: String
    ) {
        // The '全' check stops the aggregate row from being added twice. The insert changes the
        // bean's own cityList in place, so it stays across later calls. For example, allName "杭州市"
        // becomes "全杭州" after replaceLast.
        if (cityList[0].name.toCharArray()[0] != '全' && cityList.size > 1) {
            cityList.add(0, DistrictBean("-1", replaceLast("全$allName", "市", "")))
        }
        dAdapter.replaceData(cityList)
        dAdapter.updateIndex(position)
    }

    /**
     * Picks one of three paths: all inputs judged empty by CommonUtil.isNoEmpty, an index string,
     * or province and city names.
     */
    private fun smoothCity( selPosition: String, cityName: String, province: String){
        // 第一种自动选中 recyclerView
        // 如果选中的有位置信息 走第一种 pos-cPos-dPos
        // pos-cPos-dPos 分别为对应城市集合中的index
        if (!CommonUtil.isNoEmpty(selPosition) && !CommonUtil.isNoEmpty(cityName) && !CommonUtil.isNoEmpty(province)) {
            // Falls back to the first province's first city, with district row 0 selected.
            cAdapter.replaceData(pList[0].cityList)
            cAdapter.updateIndex(0)
            addDistrict(
                cAdapter.data[0].cityList,
                0,
                cAdapter.data[0].name
            )

        } else if (CommonUtil.isNoEmpty(selPosition)) {
            // For example, "3-1-0" selects province 3 and city 1, then marks district 0. The
            // district index points into the list after any aggregate row was added.
            val split = selPosition.split("-")
            pAdapter.updateIndex(split[0].toInt())
            cAdapter.replaceData(pList[split[0].toInt()].cityList)
            cAdapter.updateIndex(split[1].toInt())
            addDistrict(
                cAdapter.data[split[1].toInt()].cityList,
                split[2].toInt(),
                cAdapter.data[split[1].toInt()].name
            )
            pRecycler.scrollToPosition(split[0].toInt())
            cRecycler.scrollToPosition(split[1].toInt())
            dRecycler.scrollToPosition(split[2].toInt())
            // 第二种自动选中 recyclerView
            // 如果只选中城市名字等
        } else {
            // An unknown province gives -1, and then nothing changes.
            val p = pAdapter.cityNameToIndex(province)
            if (p != -1) {
                cAdapter.replaceData(pList[p].cityList)
                // A city not found in the province shows the province's first city.
                val indexCity = cAdapter.cityNameToIndex(cityName).coerceAtLeast(0)
                addDistrict(
                    cAdapter.data[indexCity].cityList,
                    0,
                    cAdapter.data[indexCity].name
                )
                pRecycler.scrollToPosition(p)
                cRecycler.scrollToPosition(indexCity)
                dRecycler.scrollToPosition(0)
                // Refreshes all three columns after the scrolls, because this path passes no index
                // to the province adapter.
                pAdapter.notifyDataSetChanged()
                cAdapter.notifyDataSetChanged()
                dAdapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * 设置选择的城市
     * @param selPosition 省市区的index pos-cPos-dPos
     * @param cityName 市名字 "杭州市"
     * @param province 省名字 "浙江省"
     */
    fun setSelCity(selPosition: String, cityName: String, province: String) {
        // The arguments are stored before the data check, and they are applied only when the
        // province adapter is not empty.
        this.selPosition = selPosition
        this.cityName = cityName
        this.province = province
        if (pAdapter.data.isNotEmpty()){
            smoothCity(selPosition, cityName, province)
        }
    }

    // 替换最后一次出现的字符串
    fun replaceLast(text: String, strToReplace: String, replaceWithThis: String): String {
        // (?s) lets the dot match line breaks, and the negative lookahead requires that no later
        // occurrence follows, so only the last match is replaced. strToReplace is inserted as
        // regex source, so its metacharacters take part in matching. For example, "全杭州市" with "市"
        // becomes "全杭州".
        return text.replaceFirst(
            "(?s)$strToReplace(?!.*?$strToReplace)".toRegex(),
            replaceWithThis
        )
    }
}
