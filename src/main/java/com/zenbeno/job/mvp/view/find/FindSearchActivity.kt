/*
 * Runs a search screen with three panels, of which only one is shown at a time: search-history
 * tags, keyword suggestions and paged results. Typed text goes through afterTextChanged into
 * publishSubject, whose pipeline asks the presenter for suggestions and hands them to association.
 * A suggestion click, a history-tag click or the keyboard search key sets searchContent, and the
 * load listener on cvList then requests results. The presenter reports back through searchHistory,
 * association, findList and follow. setCurrentType alone decides which panel is visible.
 */
package com.zenbeno.job.mvp.view.find

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.flowLayout.FlowLayout
import com.sylario.frame.widget.flowLayout.TagAdapter
import com.sylario.frame.widget.flowLayout.TagFlowLayout
import com.sylario.frame.widget.loadlayout.LoadLayout
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.bean.AssociationBean
import com.zenbeno.job.bean.FindListBean
import com.zenbeno.job.bean.FollowBean
import com.zenbeno.job.bean.SearchHistoryBean
import com.zenbeno.job.mvp.presenter.find.FindSearchActivityPresenter
import com.zenbeno.job.mvp.view.adapter.AssociationAdapter
import com.zenbeno.job.mvp.view.adapter.FindListAdapter
import com.zenbeno.job.util.toAge

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class FindSearchActivity : BaseMvpActivity<FindSearchActivityPresenter>(), TextWatcher, OnEditorActionListener {
    /**
     * Changed only through setCurrentType; it records which of the three panels is showing.
     */
    private var currentType = BaseConstant.FindSearchType.HistoryType
    /**
     * Page number from the latest successful response. Load-more asks for page + 1, so after page
     * 2 arrives the next scroll requests page 3.
     */
    private var page = 1
    /**
     * lng and lat are read from the intent extras on first use and are passed unchanged to every
     * list request.
     */
    private val lng by lazy { intent!!.getStringExtra("lng") }
    private val lat by lazy { intent!!.getStringExtra("lat") }
    /**
     * The committed query sent with every list request, kept apart from the live text in the box.
     * It changes only on the search key, a suggestion click or a history-tag click.
     */
    private var searchContent = ""
    private val findListAdapter: FindListAdapter by lazy { FindListAdapter() }

    private val associationAdapter: AssociationAdapter by lazy { AssociationAdapter() }

    /**
     * Both are assigned in initAssociation, which runs from initView; afterTextChanged and
     * onDestroy depend on that having happened.
     */
    private lateinit var publishSubject: PublishSubject<String>
    private lateinit var compositeDisposable: CompositeDisposable


    override fun initLayoutRes(): Int {
        return R.layout.activity_find_search
    }

    override fun isToolbar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.associationRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.associationRecycler).adapter = associationAdapter
        findViewById<RecyclerView>(R.id.listRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.listRecycler).adapter = findListAdapter
        // Load-more passes isLoad = true, so findList appends the rows instead of replacing them.
        findListAdapter.loadMoreModule!!.setOnLoadMoreListener { mvpPresenter.findList(page + 1, true, lng, lat, searchContent) }
        // A first load or reload of the list always restarts at page 1 with isLoad = false, which
        // replaces the adapter data.
        findViewById<LoadLayout>(R.id.cvList).setOnLoadListener { mvpPresenter.findList(1, false, lng, lat, searchContent) }
        initAssociation()
        // Starting in HistoryType also empties the result adapter.
        setCurrentType(BaseConstant.FindSearchType.HistoryType)
    }

    override fun initData() {
        // Puts the history panel into its loading state; its load listener asks the presenter for
        // the history.
        findViewById<LoadLayout>(R.id.cvHistory).setOnLoadListener { mvpPresenter.searchHistory() }.layoutState = ComConstant.State.LOADING
    }

    override fun initEvent() {
        findViewById<TextView>(R.id.tvClear).setOnClickListener { mvpPresenter.clearSearchHistory() }
        //取消
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { finish() }
        //搜索change监听
        findViewById<EditText>(R.id.tvSearch).addTextChangedListener(this)
        //搜索键盘
        findViewById<EditText>(R.id.tvSearch).setOnEditorActionListener(this)
        //点击关联项
        associationAdapter.setOnItemClickListener { _, _, position ->
            searchContent = associationAdapter.data[position].title
            // Clearing focusable before setText makes afterTextChanged skip startSearch, so
            // picking a suggestion does not start another suggestion lookup. findList restores
            // focusability.
            findViewById<EditText>(R.id.tvSearch).isFocusable = false
            findViewById<EditText>(R.id.tvSearch).setText(searchContent)
            findViewById<LoadLayout>(R.id.cvList).showLoad()
        }
        //点击查询列表
        findListAdapter.setOnItemClickListener { _, _, position ->
            val item = findListAdapter.data[position]
            // Collects the tag strings in this order: an age label when birthday is present, each
            // comma-separated quality entry, then work_exp. For example, quality " a,b " yields
            // "a" and "b".
            val excellent = arrayListOf<String>()
            if (CommonUtil.isNoEmpty(item.birthday)) excellent.add(item.birthday!!.toAge("后"))
            if (CommonUtil.isNoEmpty(item.quality)) excellent.addAll(item.quality!!.trim().split(","))
            excellent.add(item.work_exp.toString())
            // Distance is shown with one decimal, so 3.456 becomes "3.5km". nick_name is passed
            // twice.
            mvpPresenter.resume(item.gender, formatStr(item.avatar), formatStr(item.nick_name), excellent,
                    "${formatStr(item.area)} 距你${DecimalFormat("0.0").format(item.distance)}km", item.id, formatStr(item.nick_name), item.follow)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard for the focused view; currentFocus is asserted non-null.
            inputMethodManager.hideSoftInputFromWindow(this.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            searchContent = findViewById<EditText>(R.id.tvSearch).text.toString()
            findViewById<LoadLayout>(R.id.cvList).showLoad()
            // Returning true consumes the search action; any other action returns false and keeps
            // its default handling.
            return true
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // This local shadows the field, so typing alone never changes the committed query.
        val searchContent = s.toString()
        if (searchContent.trim().isEmpty()) {
            // Blank text brings back earlier results if there are any, otherwise the history
            // panel.
            setCurrentType(if (findListAdapter.data.isEmpty()) BaseConstant.FindSearchType.HistoryType else BaseConstant.FindSearchType.ListType)
        } else {
            // Only edits made while the box is focusable feed the suggestion stream; programmatic
            // setText calls happen with focusable cleared.
            if (findViewById<EditText>(R.id.tvSearch).isFocusable)
                startSearch(s.toString())
        }
    }

    override fun initPresenter(): Class<FindSearchActivityPresenter> {
        return FindSearchActivityPresenter::class.java
    }

    fun searchHistory(bean: SearchHistoryBean) {
        // Builds one tag view per history entry, showing an empty label when the title is null.
        findViewById<TagFlowLayout>(R.id.tagLayout)?.adapter = object : TagAdapter<SearchHistoryBean.DataBean.HistoryBean>(bean.data.history) {
            override fun getView(parent: FlowLayout?, position: Int, t: SearchHistoryBean.DataBean.HistoryBean): View {
                val tabView = View.inflate(this@FindSearchActivity, R.layout.layout_find_search_tab, null)
                tabView.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvContent).text = t.title ?: ""
                return tabView
            }
        }
        // A tag click behaves like a suggestion click. Returning true marks the click as handled.
        findViewById<TagFlowLayout>(R.id.tagLayout)?.setOnTagClickListener { _, position, _ ->
            findViewById<EditText>(R.id.tvSearch).isFocusable = false
            searchContent = bean.data.history[position].title ?: ""
            findViewById<EditText>(R.id.tvSearch).setText(searchContent)
            findViewById<LoadLayout>(R.id.cvList).showLoad()
            true
        }
        findViewById<LoadLayout>(R.id.cvHistory).showSucceed()
    }

    fun searchHistoryError() {
        findViewById<LoadLayout>(R.id.cvHistory).showFailed()
    }

    fun association(bean: AssociationBean) {
        // Suggestions are shown only if the list is non-empty and the box still has text, because
        // a response can arrive after the user has cleared the box.
        if (!CollectionUtil.isEmpty(bean.data) && CommonUtil.isNoEmpty(findViewById<EditText>(R.id.tvSearch).text.toString())) {
            setCurrentType(BaseConstant.FindSearchType.AssociationType)
            associationAdapter.replaceData(bean.data)
        } else {
            findViewById<RecyclerView>(R.id.associationRecycler).visibility = View.GONE
            setCurrentType(if (findListAdapter.data.isEmpty()) BaseConstant.FindSearchType.HistoryType else BaseConstant.FindSearchType.ListType)
        }
    }

    fun associationError() {
        findViewById<RecyclerView>(R.id.associationRecycler).visibility = View.GONE
    }

    /**
     * Handles both first loads and load-more. isLoad tells them apart, and when succeed is false
     * the bean is not read.
     */
    fun findList(bean: FindListBean?, isLoad: Boolean, succeed: Boolean) {
        // Restores the focusability cleared by the click handlers and moves the cursor to the end
        // of the text.
        findViewById<EditText>(R.id.tvSearch).isFocusable = true
        findViewById<EditText>(R.id.tvSearch).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.tvSearch).requestFocus()
        findViewById<EditText>(R.id.tvSearch).setSelection(findViewById<EditText>(R.id.tvSearch).text.toString().length)
        if (succeed) {
            // Takes the page number from the response, so later load-more requests continue from
            // it.
            page = bean!!.data!!.pageNumber
            if (isLoad)
                findListAdapter.addData(bean.data!!.list)
            else
                findListAdapter.replaceData(bean.data!!.list)
            if (isLoad) {
                findViewById<LoadLayout>(R.id.cvList).showSucceed()
                findListAdapter.loadMoreModule!!.loadMoreComplete()
            } else
                if (CollectionUtil.isEmpty(bean.data!!.list))
                    findViewById<LoadLayout>(R.id.cvList).showNoData()
                else
                    findViewById<LoadLayout>(R.id.cvList).showSucceed()
            // After the last page the load-more footer is set to its ended state.
            if (bean.data!!.isLastPage) findListAdapter.loadMoreModule!!.loadMoreEnd()
        } else
            if (isLoad)
                findListAdapter.loadMoreModule!!.loadMoreFail()
            else
                findViewById<LoadLayout>(R.id.cvList).showFailed()
        // Switches to the list panel on success or failure, then reloads the history so the query
        // just made can appear there.
        setCurrentType(BaseConstant.FindSearchType.ListType)
        mvpPresenter.searchHistory()//刷新搜索历史数据
    }

    /**
     * Each branch shows exactly one of cvHistory, cvList and associationRecycler. HistoryType also
     * empties the results, so a later blank query falls back to history again.
     */
    private fun setCurrentType(type: Int) {
        currentType = type
        when (currentType) {
            BaseConstant.FindSearchType.HistoryType -> {//初始状态   空
                findListAdapter.replaceData(arrayListOf())
                findViewById<LoadLayout>(R.id.cvHistory).visibility = View.VISIBLE
                findViewById<LoadLayout>(R.id.cvList).visibility = View.GONE
                findViewById<RecyclerView>(R.id.associationRecycler).visibility = View.GONE
            }
            BaseConstant.FindSearchType.ListType -> {// 查询结果列表，显示结果列表
                findViewById<LoadLayout>(R.id.cvList).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.associationRecycler).visibility = View.GONE
                findViewById<LoadLayout>(R.id.cvHistory).visibility = View.GONE
            }
            BaseConstant.FindSearchType.AssociationType -> {//联想状态，显示联想
                findViewById<RecyclerView>(R.id.associationRecycler).visibility = View.VISIBLE
                findViewById<LoadLayout>(R.id.cvList).visibility = View.GONE
                findViewById<LoadLayout>(R.id.cvHistory).visibility = View.GONE
            }
        }
    }

    fun initAssociation() {
        publishSubject = PublishSubject.create<String>()
        // A lookup fires only after 200 ms without new input, and empty strings are dropped.
        // switchMap discards a pending lookup when newer text arrives, so a slow stale response
        // never replaces newer suggestions.
        // A failed lookup hides the suggestions and subscribes again, so later input still gets them.
        val association = publishSubject.debounce(200, TimeUnit.MILLISECONDS)
                .filter { it.isNotEmpty() }
                .switchMap { content -> mvpPresenter.association(content) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { associationError() }
                .retry()
                .subscribeWith(object : DisposableObserver<AssociationBean>() {
                    override fun onNext(data: AssociationBean) {
                        association(data)
                    }

                    override fun onError(e: Throwable) {
                        associationError()
                    }

                    override fun onComplete() {}
                })

        compositeDisposable = CompositeDisposable()
        compositeDisposable.add(association)
    }

    override fun onDestroy() {
        // Disposing ends the suggestion pipeline, so no debounced lookup calls back into the
        // destroyed activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun startSearch(query: String) {
        publishSubject.onNext(query)
    }

    /**
     * Sets the follow flag on every row whose id equals i, then redraws the whole list.
     */
    fun follow(i: Int, bean: FollowBean) {
        findListAdapter.data.forEach {
            if (i == it.id) it.follow = bean.isData
        }
        findListAdapter.notifyDataSetChanged()
    }
}
