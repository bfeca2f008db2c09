/*
 * Drives the Find tab of the main screen under Robolectric against the test server in
 * AppTest.server, whose state the tests read and change directly. openFind sets a location, logs
 * in, opens the tab and waits for the first category page to list candidates. The small helpers
 * then read the pager, its per-category FindListFragment pages, started intents and the popups on
 * screen. The tests cover tag choice and drag reordering, changing district, the candidate card's
 * follow, chat, share, call and invite actions, a start with no tags and no location, inviting
 * with no rooms, and the search screen's suggestions, paging and history.
 */
package com.zenbeno.job.find

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.sylario.frame.base.adapter.BaseFragmentPagerAdapter
import com.sylario.frame.widget.flowLayout.TagFlowLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.veldalix.app.utils.UserUtil
import com.zenbeno.job.AppTest
import com.zenbeno.job.AppTest.popup
import com.zenbeno.job.AppTest.popups
import com.zenbeno.job.AppTest.row
import com.zenbeno.job.AppTest.tap
import com.zenbeno.job.AppTest.type
import com.zenbeno.job.AppTest.waitFor
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.view.adapter.AssociationAdapter
import com.zenbeno.job.mvp.view.adapter.FindListAdapter
import com.zenbeno.job.mvp.view.adapter.FindTagAdapter
import com.zenbeno.job.mvp.view.adapter.FindTitleAdapter
import com.zenbeno.job.mvp.view.adapter.SelAttentionAdapter
import com.zenbeno.job.mvp.view.find.FindFragment
import com.zenbeno.job.mvp.view.find.FindListFragment
import com.zenbeno.job.mvp.view.find.FindSearchActivity
import com.zenbeno.job.mvp.view.home.IssueInterviewActivity
import com.zenbeno.job.mvp.view.mess.ChatActivity
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import com.zenbeno.job.widget.AddressPickerView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.State
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FindTest {
    @After
    fun tearDown() = AppTest.reset()

    /**
     * Set by openFind, or directly by the no-location test, before any helper below runs; reading
     * either one earlier throws because it is lateinit.
     */
    private lateinit var main: MainActivity
    private lateinit var find: FindFragment

    /** Logs in, stands in 滨江 (Hangzhou) and opens the Find tab with its first page loaded. */
    private fun openFind(phone: String = AppTest.PHONE) {
        // Coordinates in Hangzhou's Binjiang district; the first test expects the city label 杭州
        // from this fix, and the card test expects a distance of 0.0km from it.
        AppTest.locate(30.2084, 120.2119)
        AppTest.login(phone)
        main = AppTest.start(MainActivity::class.java)
        main.tap(R.id.tvFind)
        // The tab's fragment is found by type among the activity's fragments; first throws if the
        // tap did not add one.
        find = main.supportFragmentManager.fragments.first { it is FindFragment } as FindFragment
        // Loading is asynchronous, so this polls until the pager has its adapter and page 0 shows
        // at least one name; the && keeps names(0) from being read before the adapter exists.
        waitFor { find.view!!.findViewById<ViewPager>(R.id.viewPager).adapter != null && names(0).isNotEmpty() }
    }

    /**
     * Looks views up in the Find fragment's own view; requireView throws if that view is not
     * created yet.
     */
    private fun <T : View> v(id: Int): T = find.requireView().findViewById(id)
    /**
     * Page i comes from the pager's adapter by index, so i runs from 0 to the tag count minus one;
     * with the nine tags seen below, 8 is the last.
     */
    private fun page(i: Int) = (v<ViewPager>(R.id.viewPager).adapter as BaseFragmentPagerAdapter).getItem(i) as FindListFragment
    /**
     * Nick names in the order page i's list adapter holds them, so tests compare both content and
     * order.
     */
    private fun names(i: Int) = (page(i).recyclerView.adapter as FindListAdapter).data.map { it.nick_name }
    /**
     * The empty-state text of page i, or null while that text view is missing or hidden, which
     * tells an empty list apart from one still loading.
     */
    private fun noData(i: Int) = page(i).loadLayout.findViewById<TextView>(R.id.null_data_view_text)?.takeIf { it.isShown }?.text
    /**
     * Some starts are recorded on the activity and others on the application, so the activity is
     * checked first; reading nextStartedActivity also removes the intent it returns.
     */
    private fun started(): Intent? = shadowOf(main).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    /**
     * Depth-first search for the first TextView whose whole text equals the given text, returning
     * null when no descendant matches.
     */
    private fun View.withText(text: String): View? =
        if (this is TextView && this.text.toString() == text) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

    @Test
    fun findListsNearbyCandidatesByCategoryAndCityWithReorderableTags() {
        openFind()
        assertEquals("杭州", v<TextView>(R.id.tvCity).text.toString())
        // Page 0 is the 不限 tab, which lists every nearby candidate in the order the server returns
        // them.
        assertEquals(listOf("王芳", "李明", "刘洋"), names(0))

        v<ImageView>(R.id.ivTag).performClick()
        // The tag grid opens in a popup rather than in the fragment's view, so it is found through
        // popup.
        val grid = popup<RecyclerView>(R.id.recyclerView)!!
        assertEquals(listOf("不限", "Java开发", "Android开发", "软件测试", "销售代表", "客户经理", "行政专员", "人事专员", "UI设计师"),
            (grid.adapter as FindTagAdapter).data.map { it.title })
        // Row 1 is Java开发; choosing it moves the pager to page 1, where one candidate matches.
        grid.row(1).performClick()
        waitFor { v<ViewPager>(R.id.viewPager).currentItem == 1 && names(1) == listOf("李明") }
        // Choosing a tag also dismisses the grid, so its list is no longer attached to a window.
        assertTrue(!grid.isAttachedToWindow)

        // drag UI设计师 to the second place, then close the grid: the tabs and pages follow the new order
        v<ImageView>(R.id.ivTag).performClick()
        val dragGrid = popup<RecyclerView>(R.id.recyclerView)!!
        // The drag helper is attached as the grid's first item decoration.
        val helper = dragGrid.getItemDecorationAt(0) as ItemTouchHelper
        // The helper's callback is private, so reflection reads mCallback in order to call onMove
        // directly instead of faking a touch drag.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Moves row 8 (UI设计师) onto row 1, so it becomes second and every tag from Java开发 onward
        // shifts one place later.
        callback.onMove(dragGrid, dragGrid.getChildViewHolder(dragGrid.row(8)), dragGrid.getChildViewHolder(dragGrid.row(1)))
        AppTest.settle() // the pager follows Java开发 to page 2, which loads before the grid closes
        // Tapping the shade outside the grid closes it and applies the new order to the indicator
        // titles.
        popup<View>(R.id.cvTagShade)!!.performClick()
        val titles = ((v<MagicIndicator>(R.id.magicIndicator).navigator as CommonNavigator).adapter as FindTitleAdapter).getList().map { it.title }
        assertEquals(listOf("不限", "UI设计师", "Java开发", "Android开发", "软件测试", "销售代表", "客户经理", "行政专员", "人事专员"), titles)
        // The chosen tag moved from index 1 to 2, and the pager moved with it.
        waitFor { v<ViewPager>(R.id.viewPager).currentItem == 2 && names(2) == listOf("李明") } // Java开发 stays chosen
        v<ViewPager>(R.id.viewPager).currentItem = 1
        // Page 1 now belongs to UI设计师, which matches a different single candidate.
        waitFor { names(1) == listOf("王芳") }
        v<ViewPager>(R.id.viewPager).currentItem = 8 // swipe to the last tab, not shown before
        // Page 8 (人事专员 after the shift) had not been shown before; it loads on first display, and
        // with no match it shows the empty-state text.
        waitFor { v<ViewPager>(R.id.viewPager).currentItem == 8 && noData(8) == "没发现任何人才简历" }

        // another city: the lists reload for it
        v<TextView>(R.id.tvCity).performClick()
        // The district list inside the address picker popup; going by the label asserted next, row
        // 2 is 西湖区.
        val districts = popup<AddressPickerView>(R.id.cityView)!!.findViewById<RecyclerView>(R.id.dRecycler)
        districts.row(2).performClick()
        assertEquals("西湖区", v<TextView>(R.id.tvCity).text.toString())
        v<ViewPager>(R.id.viewPager).currentItem = 0
        // Back on page 0, the list reloads for the new district and narrows to one candidate.
        waitFor { names(0) == listOf("李明") }
    }

    @Test
    fun candidateCardFollowsChatsSharesAndInvites() {
        openFind()
        val token = UserUtil.token()
        val now = System.currentTimeMillis()
        val fmt = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Creates a room one to two hours from now for position 1, straight on the server with the
        // logged-in token, so the invite step has a future room to choose.
        val room = Gson().fromJson(AppTest.server.call("app/room/roomAddUpdate", token, mapOf("position_id" to "1",
            "start_date" to fmt.format(now + 3600_000), "end_date" to fmt.format(now + 7200_000))), Map::class.java)
        // Gson reads JSON numbers as Double, so the id is cast through Number before toInt.
        val roomId = ((room["data"] as Map<*, *>)["room_id"] as Number).toInt()
        // Opens the card popup of the first candidate on page 0.
        fun card() = page(0).recyclerView.row(0).performClick() // 王芳
        // Waits for the job chooser popup, selects its first row, confirms, and returns that row's
        // job id so the server record can be checked against it.
        fun pickFirstJob(): Int {
            waitFor { popup<RecyclerView>(R.id.recyclerView) != null }
            val jobs = popup<RecyclerView>(R.id.recyclerView)!!
            jobs.row(0).performClick()
            popup<TextView>(R.id.tvSure)!!.performClick()
            return (jobs.adapter as com.zenbeno.job.mvp.view.adapter.SelJobAdapter).data[0].id
        }
        // Reads the follow record kept under this key in the server state; it is null until a
        // follow is stored.
        fun record() = AppTest.server.read { st -> st.records["10001:20002"] }

        card()
        assertEquals("王芳", popup<TextView>(R.id.tvName)!!.text.toString())
        assertEquals("杭州市滨江区江南大道 距你0.0km", popup<TextView>(R.id.tvLocation)!!.text.toString())
        val live = popup<TextView>(R.id.tvLive)!!
        assertEquals("关注", live.text.toString())
        live.performClick()
        waitFor { popup<RecyclerView>(R.id.recyclerView) != null }
        popup<TextView>(R.id.tvSure)!!.performClick()
        // Confirming before any job is chosen is refused with a toast; pickFirstJob then makes the
        // choice.
        assertEquals("请选择职位", AppTest.toast())
        val jobId = pickFirstJob()
        waitFor { live.text.toString() == "取消关注" }
        // Following stores both the flag and the chosen job id, as a string, on the record.
        assertEquals(true to jobId.toString(), record()!!.follow to record()!!.position_id)
        live.performClick()
        waitFor { live.text.toString() == "关注" }
        // Unfollowing keeps the record and only clears its follow flag.
        assertEquals(false, record()!!.follow)

        popup<TextView>(R.id.tvPrivate)!!.performClick()
        var chat: Intent? = null
        // The chat start may be recorded on a later looper turn, so this polls started() and keeps
        // the first intent it sees.
        waitFor { started()?.also { chat = it } != null }
        assertEquals(ChatActivity::class.java.name, chat!!.component!!.className)
        // The chat target's id is the candidate's user id as a string.
        assertEquals("20002", (chat!!.getSerializableExtra("userInfo") as ChatInfo).id)

        card()
        popup<ImageView>(R.id.ivShare)!!.performClick()
        // The share sheet opens in a popup of its own, so this waits until any popup shows a 微信
        // entry.
        waitFor { popups().any { it.withText("微信") != null } }
        popups().last().withText("微信")!!.performClick()
        // Tapping the 微信 entry without that app installed ends in a toast instead of a share.
        waitFor { AppTest.toast() == "您还没有安装微信" }

        card()
        popup<TextView>(R.id.tvInterview)!!.performClick()
        // tvCall in the interview choice leads to a job pick and then a call screen.
        popup<TextView>(R.id.tvCall)!!.performClick()
        val callJob = pickFirstJob()
        var call: Intent? = null
        waitFor { started()?.also { call = it } != null }
        assertEquals(TRTCRoomActivity::class.java.name, call!!.component!!.className)
        // The call intent carries the room id, which is used to read that room back from server
        // state.
        val callRoom = AppTest.server.read { st -> st.rooms[call!!.getIntExtra("roomId", 0)] }!!
        // The call room's queue holds exactly the candidate, tagged with the picked job id.
        assertEquals(listOf(20002 to callJob.toString()), callRoom.line_up.map { it.user_id to it.position_id })

        card()
        popup<TextView>(R.id.tvInterview)!!.performClick()
        // The first tap on tvInterview opens the choice on the card, and the second chooses
        // inviting to an existing room.
        popup<TextView>(R.id.tvInterview)!!.performClick()
        waitFor { popup<TextView>(R.id.tvTitle)?.text?.toString() == "选择面试间" }
        val rooms = popup<RecyclerView>(R.id.recyclerView)!!
        // Finds the row of the room made at the start by its id, since other rooms may be listed
        // before it.
        rooms.row((rooms.adapter as SelAttentionAdapter).data.indexOfFirst { it.id == roomId }).performClick()
        popup<TextView>(R.id.tvSure)!!.performClick()
        waitFor { AppTest.toast() == "邀请成功" }
        // The invite adds the candidate to that room's queue.
        assertTrue(AppTest.server.read { st -> st.rooms[roomId]!!.line_up.any { it.user_id == 20002 } })
    }

    @Test
    fun withoutAFixOrCategoriesFindShowsTheWholeCountryAndItsGridStillCloses() {
        // Empties the server's seeded label list in place, keeping a copy for the finally block to
        // restore for later tests.
        val labels = AppTest.server.read { st -> st.seed.labels }
        val saved = ArrayList(labels)
        labels.clear()
        try {
            // Location permission is granted but no location is set, and the city label is
            // expected to fall back to 全国.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            AppTest.login()
            main = AppTest.start(MainActivity::class.java)
            main.tap(R.id.tvFind)
            find = main.supportFragmentManager.fragments.first { it is FindFragment } as FindFragment
            waitFor { v<TextView>(R.id.tvCity).text.toString() == "全国" }
            v<ImageView>(R.id.ivTag).performClick()
            popup<View>(R.id.cvTagShade)!!.performClick()
            // Even with no tags in the grid, tapping the shade removes the grid popup.
            assertEquals(null, popup<View>(R.id.cvTagShade))
        } finally {
            labels.addAll(saved)
        }
    }

    @Test
    fun invitingToARoomWithoutRoomsOffersToCreateOne() {
        // A fresh account is registered with the SMS code the server last sent, so it starts with
        // no rooms of its own.
        val phone = "13724250001"
        AppTest.server.call("app/user/code", null, mapOf("phone" to phone, "type" to "1"))
        AppTest.server.call("app/user/register", null, mapOf("phone" to phone, "password" to "123456", "code" to AppTest.server.lastSmsCode(phone)))
        openFind(phone)
        page(0).recyclerView.row(0).performClick()
        popup<TextView>(R.id.tvInterview)!!.performClick()
        popup<TextView>(R.id.tvInterview)!!.performClick()
        // With no rooms to list, the confirm button reads 去创建, and tapping it opens the room
        // creation screen.
        waitFor { popup<TextView>(R.id.tvSure)?.text?.toString() == "去创建" }
        popup<TextView>(R.id.tvSure)!!.performClick()
        assertEquals(IssueInterviewActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun searchKeepsHistorySuggestsWhileTypingAndPagesResults() {
        // Writes twelve seekers with ids 29001 to 29012 and the same job title straight into
        // server state, which is more results than one page holds.
        AppTest.server.read { st ->
            for (n in 1..12) st.users[29000 + n] = State.User().apply {
                id = 29000 + n; role = "seeker"; nick_name = "分页候选$n"; last_work = "测试-分页专员"; area = "拉萨市城关区"; lat = 29.65; lng = 91.13
            }
        }
        openFind()
        v<TextView>(R.id.tvSearch).performClick()
        // The search bar on the Find tab starts FindSearchActivity from the main activity.
        val search = AppTest.next(main) as FindSearchActivity
        fun <T : View> s(id: Int): T = search.findViewById(id)
        fun results() = (s<RecyclerView>(R.id.listRecycler).adapter as FindListAdapter).data.map { it.nick_name }
        fun history() = s<TagFlowLayout>(R.id.tagLayout).let { t -> (0 until t.childCount).map { (t.getChildAt(it) as TextView).text.toString() } }

        search.type(R.id.tvSearch, "分页")
        waitFor { s<RecyclerView>(R.id.associationRecycler).isShown }
        // The suggestion list shows the shared title once, not once per matching user.
        assertEquals(listOf("分页专员"), (s<RecyclerView>(R.id.associationRecycler).adapter as AssociationAdapter).data.map { it.title })
        s<RecyclerView>(R.id.associationRecycler).row(0).performClick()
        // Choosing the suggestion runs the search; the first page holds ten of the twelve results.
        waitFor { results().size == 10 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the list checks it fills the screen 50 ms later
        s<RecyclerView>(R.id.listRecycler).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        // Scrolling to the last row loads the next page with the remaining two.
        waitFor { results().size == 12 }

        shadowOf(search).setCurrentFocus(s<EditText>(R.id.tvSearch)) // Robolectric keeps the activity's focus apart from its views
        search.type(R.id.tvSearch, "李明")
        // The IME search action submits the typed name; results narrow to that name, and it goes
        // to the front of the history, before the earlier suggestion search.
        s<EditText>(R.id.tvSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { results() == listOf("李明") && history().take(2) == listOf("李明", "分页专员") }
        s<RecyclerView>(R.id.listRecycler).row(0).performClick()
        // Tapping a search result opens the same card popup as the Find list.
        assertEquals("李明", popup<TextView>(R.id.tvName)!!.text.toString())
        popup<View>(R.id.ivClose)!!.performClick()

        search.tap(R.id.tvClear)
        // The clear button empties the history tags.
        waitFor { history().isEmpty() }
    }
}
