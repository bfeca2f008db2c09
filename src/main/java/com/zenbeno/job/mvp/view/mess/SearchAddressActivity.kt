/*
 * Searches for places with the Baidu SuggestionSearch and returns the tapped suggestion's
 * coordinates to the caller. initView sets up the list and creates the search client, then asks
 * for coarse and fine location and closes the screen if that is refused. Pressing the keyboard's
 * search action hides the keyboard and sends the typed text to suggestSearch. suggestSearch's
 * listener refills the adapter and sets the keyword it highlights. Tapping an entry ends the
 * screen with result 999. The search client lives from initView until onDestroy destroys it.
 */
package com.zenbeno.job.mvp.view.mess

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.sylario.frame.base.activity.BaseActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.view.adapter.SearchAddressAdapter
import com.zenbeno.job.util.showToast
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_search_address.*

class SearchAddressActivity : BaseActivity(), TextView.OnEditorActionListener {
    private val searchAddressAdapter by lazy {
        SearchAddressAdapter()
    }
    // Created in initView; suggestSearch and onDestroy both expect it to be initialized by then.
    private lateinit var mSuggestionSearch: SuggestionSearch

    override fun isToolbar() = false

    override fun initData() {

    }

    override fun initLayoutRes() = R.layout.activity_search_address

    override fun initView(savedInstanceState: Bundle?) {
        stateView.setBackgroundColor(Color.parseColor("#efefef"))
        etAddress.setOnEditorActionListener(this)
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@SearchAddressActivity)
            adapter = searchAddressAdapter
        }
        mSuggestionSearch = SuggestionSearch.newInstance()
        // RxPermissions' request emits a single Boolean, which is true only when every listed
        // permission is granted.
        RxPermissions(this).request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            // Refusal ends the screen, because searching here depends on location access.
            override fun onNext(t: Boolean) {
                if (!t) {
                    showToast("获取权限失败,无法使用此功能")
                    finish()
                }
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    override fun initEvent() {
        ivClear.setOnClickListener {
            etAddress.setText("")
            // Clearing the field also empties the results, so old suggestions do not stay under an
            // empty query.
            searchAddressAdapter.replaceData(ArrayList())
        }
        ivBack.setOnClickListener {
            finish()
        }
        // Result code 999 carries the tapped suggestion's coordinates as "lat" and "lon" doubles.
        // A suggestion without a point (a keyword or district) has no place to return.
        searchAddressAdapter.setOnItemClickListener { _, _, position ->
            val pt = searchAddressAdapter.data[position].pt ?: return@setOnItemClickListener
            setResult(
                999, Intent()
                    .putExtra("lat", pt.latitude)
                    .putExtra("lon", pt.longitude)
            )
            finish()
        }
    }

    // Implements the editor listener registered on etAddress in initView.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            suggestSearch(etAddress.text.toString())
            return true
        }
        // Returning false for any other action leaves it to the default editor handling.
        return false
    }


    private fun suggestSearch(keyword: String) {
        // The listener is set again on each search, so it captures that call's keyword for
        // highlighting.
        mSuggestionSearch.setOnGetSuggestionResultListener {
            // The list and the highlight are reset first, so a null or empty result leaves an
            // empty list rather than the previous matches.
            searchAddressAdapter.replaceData(ArrayList())
            searchAddressAdapter.updateSearch("")
            if (it?.allSuggestions != null && it.allSuggestions.isNotEmpty()) {
                searchAddressAdapter.replaceData(it.allSuggestions)
                searchAddressAdapter.updateSearch(keyword)
            }
        }

        // "广东" is given as the city, but citylimit(false) does not restrict the results to it.
        mSuggestionSearch.requestSuggestion(
            SuggestionSearchOption().keyword(keyword)
                .city("广东").citylimit(
                    false
                )
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the search client created in initView.
        mSuggestionSearch.destroy()
    }
}
