/*
 * Hosts a tabbed discovery screen whose tabs come from the presenter. initData asks for the
 * location, location stores the coordinates and shows the load state, and the load listener
 * requests the tabs that tabList turns into one FindListFragment page per tab. Three adapters hold
 * the same tab order: the title navigator, a draggable grid inside a popup, and a background grid.
 * Dragging in the popup copies the new order to the other two. Closing the popup rotates the arrow
 * back and renames each page to the title at its position, while city choice and search read the
 * stored province, selPosition, lat and lng.
 */
package com.zenbeno.job.mvp.view.find

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.base.port.OnVpListener
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.FindTabBean
import com.zenbeno.job.mvp.presenter.find.FindFragmentPresenter
import com.zenbeno.job.mvp.view.adapter.FindTagAdapter
import com.zenbeno.job.mvp.view.adapter.FindTitleAdapter
import com.zenbeno.job.mvp.view.helper.ItemDragHelperCallback
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.startIntent

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FindFragment : BaseMvpFragment<FindFragmentPresenter>(),
    OnVpListener {


    /**
     * Null until the first non-empty tabList; updateTab returns early and updateCity uses a safe
     * call while it is null.
     */
    private var baseFragmentPagerAdapter: BaseFragmentPagerAdapter? = null
    private lateinit var popupWindow: BasePopupWindow
    /**
     * Selection index handed to the presenter's city picker; set by location and updateCity.
     */
    private var selPosition = "" //省市区的选择下标
    private var province = ""
    /**
     * Coordinates kept as strings; tabList gives them to every page it builds and search passes
     * them on, so they must be set before the tabs load.
     */
    private var lat = ""
    private var lng = ""

    /**
     * Reads the fragment's view, so it must first be touched after the view exists, as
     * initViewPager and the drag callback do.
     */
    private val findTitleAdapter by lazy { FindTitleAdapter(requireView().findViewById<ViewPager>(R.id.viewPager)) }
    /**
     * The same adapter type is built twice: the true one feeds the draggable grid, the false one
     * the background grid, which gets no drag helper.
     */
    private val findTagAdapter by lazy { FindTagAdapter(true) }
    private val findTagBgAdapter by lazy { FindTagAdapter(false) }
    /**
     * Inflated with no parent and used as the popup's content; the three views below are looked up
     * inside it, not in the fragment layout.
     */
    private val tagView by lazy { View.inflate(requireActivity(), R.layout.layout_find_tag_rv, null) }
    private val recyclerView by lazy { tagView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val rvBg by lazy { tagView.findViewById<RecyclerView>(R.id.rvBg) }
    private val cvTagShade by lazy { tagView.findViewById<View>(R.id.cvTagShade) }



    override fun initPresenter() = FindFragmentPresenter::class.java

    override fun initView() {
        initRecyclerView()
        initPopup()
    }

    override fun initData() {
        mvpPresenter.location() //获取location
        // The presenter's findTab runs whenever the load layout asks to load; its result comes
        // back through tabList or tabListError.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.findTab()
            }
        })
    }

    override fun initEvent() = with(requireView()){
        //选择省市区
        findViewById<TextView>(R.id.tvCity).setOnClickListener {
            // Passes the shown city text, selPosition and province, with the title bar as the view
            // the picker is built around.
            mvpPresenter.cityView(
                findViewById<LinearLayout>(R.id.cvTitleView),
                findViewById<TextView>(R.id.tvCity).text.toString(), //钱城市省市
                selPosition,//选中的按钮位置
                province
            )
        }
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this@FindFragment) //vp 切换事件
        //搜索
        findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            startIntent(FindSearchActivity::class.java,
                "lat" to lat,
                "lng" to lng
            )
        }
        //显示全部tag
        findViewById<ImageView>(R.id.ivTag).setOnClickListener {
            // Acts as a toggle: an open popup is closed, a closed one is opened.
            showTag(!popupWindow.isShowing)
        }
        // Tapping the shade closes the popup; the dismiss listener set in initPopup does the rest.
        cvTagShade.setOnClickListener { popupWindow.dismiss() }

        //选项卡排序回调
        findTagAdapter.setItemChangeListener(object : FindTagAdapter.ItemChangeListener{
            override fun onItemChange(fromPosition: Int, toPosition: Int, index: Int) {
                logd("fromPosition:$fromPosition ----toPosition:$toPosition ------index:$index-")
                // After a drag, the drag grid's data is already reordered; copying it to the
                // background grid and the titles keeps index i naming the same tab in all three
                // before the pager moves to index.
                findTagBgAdapter.replaceData(findTagAdapter.data)
                findTitleAdapter.setList(findTagAdapter.data)
                findViewById<ViewPager>(R.id.viewPager).currentItem = index


            }
        })
        // Tapping a tag jumps to that page and closes the popup.
        findTagAdapter.setOnItemClickListener { _, view, i ->
            findViewById<ViewPager>(R.id.viewPager).currentItem = i
            showTag(false)
        }
    }

    //滑动改变选中人
    override fun onPageIndex(position: Int) {
        // Restarts the load state of the page the pager now shows; pages that are not
        // FindListFragment are left alone.
        val fragment = baseFragmentPagerAdapter!!.getItem(requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
        if (fragment is FindListFragment) {
            fragment?.run {
                loadLayout?.showLoad()
            }
        }
    }

    //显示隐藏全部tag
    private fun showTag(isShow: Boolean) = with(requireView()) {
        // Shows the all-tags header and spins the arrow about its centre: 0 to 180 degrees when
        // opening, 180 back to 0 when closing.
        findViewById<TextView>(R.id.cvAllTag).visibility = if (isShow) View.VISIBLE else View.GONE
        //箭头旋转
        val rotateAnimation = RotateAnimation(
            if (isShow) 0f else 180f,
            if (isShow) 180f else 0f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            // Keeps the arrow at its end angle after the 50 ms run, so it stays flipped while the
            // popup is open.
            fillAfter = true
            duration = 50
            interpolator = AccelerateInterpolator()
        }
        findViewById<ImageView>(R.id.ivTag).startAnimation(rotateAnimation)//开始
        // Marks the current page in the drag grid before the popup is shown or closed.
        findTagAdapter.setIndex(findViewById<ViewPager>(R.id.viewPager).currentItem)
        //展示或者关闭
        if (isShow) {
            popupWindow.showAsDropDown(findViewById<LinearLayout>(R.id.cvTabLayout))
        } else {
            popupWindow.dismiss()
        }
    }

    //tab数据更新,只更新侧边栏数据和数据
    fun updateTab() {
        // Before the tabs have loaded there are no pages to update.
        if (baseFragmentPagerAdapter == null) return
        //更新当前页面数据
        findTitleAdapter.getList().withIndex().forEach {
            val findBean = it.value
            // Pages are not rebuilt after a drag; page i is renamed to title i of the reordered
            // list. The cast holds because tabList creates only FindListFragment pages, from the
            // same list as the titles. Example: dragging the tab at 3 to 1 renames pages 1 to 3.
            val fragment = baseFragmentPagerAdapter!!.getItem(it.index) as FindListFragment
            fragment.updateFindName(findBean.title)
        }
        // The visible page is then reloaded under its new name.
        val fragment =
            baseFragmentPagerAdapter!!.getItem(requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
        if (fragment is FindListFragment) {
            fragment?.run {
                loadLayout?.showLoad()
            }
        }
    }

    //tab数据
    fun tabList(bean: FindTabBean) {
        // An empty tab list shows the no-data state and builds no pages.
        if (CollectionUtil.isEmpty(bean.data)) {
            loadLayout.showNoData()
        } else {
            // Prepends an entry with id -1, so page 0 is always that entry; 3 tabs from the server
            // give 4 titles and 4 pages.
            bean.data.add(0, FindTabBean.DataBean(-1, "不限"))
            findTitleAdapter.setList(bean.data)
            findTagAdapter.replaceData(bean.data)
            findTagBgAdapter.replaceData(bean.data)
            //话题列表
            val fragments = arrayListOf<Fragment>()
            bean.data.forEach {
                val title = it.title
                fragments.add(FindListFragment.getInstance(title, lng, lat))
            }
            // The first load creates the adapter on childFragmentManager; later loads swap the new
            // page list into the existing adapter.
            when (baseFragmentPagerAdapter == null) {
                true -> {
                    baseFragmentPagerAdapter = BaseFragmentPagerAdapter(childFragmentManager, fragments)
                }
                else -> baseFragmentPagerAdapter?.setFragments(fragments)
            }
            // Re-sets the pager adapter and builds a fresh navigator on every load, so titles and
            // pages stay in step.
            initViewPager()
            loadLayout.showSucceed()
        }
    }

    //tab数据异常
    fun tabListError() {
        loadLayout.showFailed()
    }

    //初始化话题弹窗
    private fun initPopup() {
        popupWindow = BasePopupWindow(requireActivity(), tagView, false).apply {
            setOnDismissListener {
                // Every dismissal, whether from the shade, a tag tap or the toggle, resets the
                // arrow and renames the pages.
                showTag(false) //图标转换
                updateTab() //更新页面
            }
        }
    }

    //全部tag列表
    private fun initRecyclerView() {
        recyclerView.run {
            layoutManager = GridLayoutManager(requireActivity(), 4)
            adapter = findTagAdapter
        }
        rvBg.run {
            // Uses the same four-column grid as the drag grid, so both lay tags out the same way.
            layoutManager = GridLayoutManager(requireActivity(), 4)
            adapter = findTagBgAdapter
        }
        // Only the front grid gets drag support.
        ItemTouchHelper(ItemDragHelperCallback()).attachToRecyclerView(recyclerView)

    }

    //viewPager初始化
    private fun initViewPager() = with(requireView()) {
        findViewById<ViewPager>(R.id.viewPager).adapter = baseFragmentPagerAdapter
        //导航栏
        val commonNavigator = CommonNavigator(requireActivity())
        commonNavigator.scrollPivotX = 0.8f
        commonNavigator.adapter = findTitleAdapter
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // Links indicator and pager so swipes and title taps move each other.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magicIndicator), requireView().findViewById<ViewPager>(R.id.viewPager))
    }
    //获取location 成功 刷新
    fun location(lat: String, lng: String, province:String, city: String, selPosition:String ) =
        with(requireView()){
            //更新界面
            findViewById<TextView>(R.id.tvCity).text = city.replace("市", "")
            // The city text above has every 市 removed. Selection and coordinates are stored before
            // showLoad, so pages built when the tabs arrive get these coordinates.
            this@FindFragment.selPosition = selPosition //记录位置
            this@FindFragment.province = province
            this@FindFragment.lng = lng
            this@FindFragment.lat = lat
            loadLayout.showLoad()//刷新
        }

    //城市选择更新刷新数据，更新界面
    fun updateCity(selPosition: String, cityName:String) = with(requireView()){
        // Unlike location, only the visible page reloads; coordinates and province are kept.
        findViewById<TextView>(R.id.tvCity).text = cityName.replace("市", "")
        this@FindFragment.selPosition = selPosition
        // Null before the tabs have loaded, in which case nothing reloads.
        val fragment = baseFragmentPagerAdapter?.getItem(findViewById<ViewPager>(R.id.viewPager).currentItem)
        if (fragment is FindListFragment) {
            fragment?.run {
                loadLayout?.showLoad()
            }
        }
    }

    /**
     * Returns the city as displayed, with 市 already removed.
     */
    fun getCity():String = with(requireView()){
        findViewById<TextView>(R.id.tvCity).text.toString()
    }

    override fun setContentLayout(): Int {
        // The layout that initView, initEvent and the other methods look their views up in.
        return R.layout.fragment_find
    }


}
