/*
 * Shows the saved trip history as a paged list with date headers and ad rows mixed in, and lets
 * the user delete trips one by one or in batches. initView wires the views, adapter callbacks and
 * load-more footer, then starts loading the first page off the main thread; later pages arrive
 * through the presenter. buildItems turns records into rows, while removeItems rebuilds every row
 * from allItems after a delete. setEditMode switches between browsing and multi-select deletion by
 * changing the adapter, the app bar, the list padding and the delete panel together.
 * onBackPressed, the delete dialog and the details screen result all go back through setEditMode
 * or closeRevealedItem.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.BannerPolicy
import app.ads2.AdUnitIds
import app.ads3.AdGate
import app.config.AppConfig
import app.consent.ResourceStringProvider
import app.coroutines3.BaseActivity
import app.coroutines3.InterceptClickListener
import app.coroutines3.LoadPageDataCoroutine
import app.coroutines3.ParentViewGroup
import app.datastore2.update22Widget
import app.dialog.ConfirmDialog
import app.dialog.HistoryItemMenuPopup
import app.iap.InterstitialAdManager
import app.iap.LocaleUtils
import app.integrity.SignatureGuard
import logging.AppLogger
import app.history.HistoryRecord
import screen.ScreenUtil
import app.security.SignatureChecker
import app.ui2.HistoryAdData
import app.ui2.HistoryAdapter
import app.ui2.IndicatorAction
import app.datastore2.AppPreferences
import app.presenter.HistoryPresenter
import app.ui2.Indicator
import app.util.AdInitializer
import app.util.Analytics
import app.util.AppUtils
import app.util.LazyClickListener
import app.window.DecorViewTask
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.QuickAdapterHelper
import app.adapter.HistoryLoadMoreAdapter
import com.lxj.xpopup.core.PopupInfo
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.utils.NoAddressPop
import speedometer.gpsspeedometer.gps.odometer.speed.view.HistoryListAppBar
import speedometer.gpsspeedometer.gps.odometer.speed.view.HistoryListView

class HistoryListActivity : BaseActivity() {

    lateinit var historyListView: HistoryListView
    lateinit var historyListAppBar: HistoryListAppBar
    /**
     * Bottom bar that is visible only in edit mode; tapping it asks to delete the adapter's
     * currently selected trips.
     */
    lateinit var deletePanel: View
    lateinit var deleteContentView: TextView
    /** The list's adapter with the trailing load-more row; its trailingLoadState shows paging. */
    var adHolder: QuickAdapterHelper? = null
    lateinit var emptyView: View
    lateinit var emptyImageView: ImageView
    var confirmDialog: ConfirmDialog? = null
    /**
     * Once an ad row is added while BannerPolicy.isSingleBanner() is true, this stays true and
     * buildItems adds no more ad rows, including when removeItems rebuilds the list.
     */
    var showBanner = false
    var actionMenu: HistoryItemMenuPopup? = null
    var noAddressPopup: NoAddressPop? = null
    lateinit var interceptView: View
    /**
     * Set just before the details screen is opened and cleared in onResume, so onStop skips the
     * leave event while details are being opened.
     */
    var isOpeningDetails = false
    var state = 0
    val adapterLazy = lazy {
        HistoryAdapter(this@HistoryListActivity)
    }

    val contentAdapter: HistoryAdapter
        get() = adapterLazy.value

    /**
     * Every record loaded so far, in load order. buildItems appends to it when useAll is true, and
     * removeItems takes records out of it.
     */
    val allItems = mutableListOf<HistoryRecord>()
    /**
     * Rows currently shown, both records and ad rows. buildItems starts counting at its size so ad
     * spacing continues across pages.
     */
    val displayItems = mutableListOf<Indicator>()

    /** Pages read so far (10 trips each); LoadPageDataCoroutine reads the next one. */
    @Volatile
    var pageNumber = 0

    /** Reads further pages when the list reaches its end. */
    val presenter = HistoryPresenter(this)

    /** Set when an inline ad row reports that it finished. */
    var actionInvoked = false

    override fun getLayoutId() = 2131492921

    /**
     * Order matters here: the views must be found before listeners are attached, and the adapter
     * and load-more helper must be set before the first page load starts.
     */
    override fun initView() {
        InterstitialAdManager.loadAd()
        val clickListener = object : LazyClickListener {
            override fun onLazyClick(v: View) {
                when (v) {

                    deletePanel -> {
                        showConfirmDialog(contentAdapter.selectedItems, false)
                    }

                }
            }
        }

        deletePanel = findViewById(R.id.tv_delete_panel)
        deleteContentView = findViewById(R.id.tv_delete_content)
        deletePanel.setOnClickListener(clickListener)

        historyListAppBar = findViewById(R.id.appBar)
        historyListAppBar.setOnHistoryListAppBarClickListener(object :
            HistoryListAppBar.AppBarClickListener {
            // This app bar button shows an interstitial and then closes the screen.
            override fun onSelectClick() {
                InterstitialAdManager.showAd(this@HistoryListActivity)
                activity.finish()
            }

            override fun onToggleClick(isEditMode: Boolean) {
                setEditMode(isEditMode, false, true)
            }
        })

        emptyView = findViewById(R.id.ll_empty)
        emptyImageView = findViewById(R.id.empty_icon)
        historyListView = findViewById(R.id.rv)
        interceptView = findViewById(R.id.intercept_view)

        Glide.with(this).load(2131165789).into(emptyImageView)

        // Signature checks: a mismatch ends the app
        try {
            val signature = SignatureChecker.getSignature(this).substring(1892, 1923)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "51e987e94ac552fce2bbfe555cd0162".toByteArray(Charsets.UTF_8)
            // On an even millisecond only a random-length prefix is compared; otherwise the whole
            // byte arrays must be equal.
            if (System.currentTimeMillis() % 2 == 0L) {
                val checkedLength = SignatureChecker.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    // Passing every compared byte sets 134217728, which equals 0x8000000, so the
                    // xor below is zero. A mismatch sets 16, which makes the xor nonzero and leads
                    // to fail().
                    if (index > checkedLength) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureChecker.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
        }
        // The same check with SignatureGuard, using a different slice and expected value.
        try {
            val signature = SignatureGuard.getSignature(this).substring(1486, 1517)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "ff26b93a4ed39642c26ec6a7d5649b2".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val checkedLength = SignatureGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > checkedLength) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureGuard.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureGuard.fail()
        }

        historyListView.layoutManager = LinearLayoutManager(this)

        contentAdapter.clickListener = object : HistoryAdapter.ItemListener {
            // For two or more selected trips the label is a formatted string with the count, so 3
            // gives a text containing "3". For 0 or 1 a fixed string is used. The panel is enabled
            // only when at least one trip is selected.
            override fun onSelectionChanged(count: Int) {
                if (count > 1) {
                    val countText = count.toString()
                    val textContent = resources.getString(2131886229, countText)
                    deleteContentView.text = textContent
                } else {
                    deleteContentView.text = resources.getString(2131886228)
                }
                deletePanel.isEnabled = count > 0
            }

            // The record is copied before it is put in the intent. Request code 1 is the one
            // onActivityResult checks for a returned delete_id.
            override fun openDetails(historyData: HistoryRecord) {
                isOpeningDetails = true
                val host = activity
                val record = AppLogger.copyOf(historyData)
                val intent = Intent(host, HistoryDetailsActivity::class.java)
                intent.putExtra("history_data", record)
                intent.putExtra("from", 0)
                host.startActivityForResult(intent, 1)
                InterstitialAdManager.showAd(this@HistoryListActivity)
            }

            // The popup anchors to the tapped view, ignores back presses and closes itself after
            // 5000 ms. It is kept in a field so onDestroy can dismiss it if it is still showing.
            override fun showNoAddressPopup(view: View) {
                val popupInfo = PopupInfo()
                popupInfo.isDismissOnTouchOutside = true
                popupInfo.atView = view
                popupInfo.hasShadowBg = false
                popupInfo.isDismissOnBackPressed = false
                val popup = NoAddressPop(this@HistoryListActivity)
                popup.popupInfo = popupInfo
                popup.show()
                noAddressPopup = popup
                popup.postDelayed({ popup.dismiss() }, 5000L)
            }

            // A single popup instance is reused. Any open copy is dismissed first, then it is
            // given the new record and shown under the tapped more button.
            override fun showItemMenu(itemView: View, moreView: View, data: HistoryRecord) {
                actionMenu?.dismiss()
                if (actionMenu == null) {
                    actionMenu = HistoryItemMenuPopup(this@HistoryListActivity)
                }
                actionMenu?.holder = ResourceStringProvider(this@HistoryListActivity, data)
                actionMenu?.showAsDropDown(moreView)
            }
        }

        // Footer row that reports paging state. Reaching the end of the list calls the presenter,
        // which loads the next page.
        val config = HistoryLoadMoreAdapter()
        config.setOnLoadMoreListener(presenter)
        val helper = QuickAdapterHelper.Builder(contentAdapter).setTrailingLoadStateAdapter(config).build()
        adHolder = helper

        historyListView.setAdapter(helper.adapter)
        historyListView.setItemViewCacheSize(5)
        // The first page; later pages come through presenter.onLoad.
        presenter.loading = true
        lifecycleScope.launch(Dispatchers.IO) { LoadPageDataCoroutine(this@HistoryListActivity).invoke() }
        deletePanel.isEnabled = false
        interceptView.setOnClickListener(InterceptClickListener())
        lifecycleScope.launch(Dispatchers.IO) {
            update22Widget(false)
        }
    }

    /**
     * edit turns multi-select mode on or off. force skips adapter.refresh() for callers that have
     * just submitted a new list. When leaving edit mode, showAnimation decides whether the app
     * bar's action view stays visible.
     */
    fun setEditMode(edit: Boolean, force: Boolean, showAnimation: Boolean) {
        val measuredHeight: Int
        val measuredMargin: Int

        // The panel has not been laid out yet, so measure it at screen width
        if (deletePanel.height == 0) {
            deletePanel.measure(
                View.MeasureSpec.makeMeasureSpec(
                    ScreenUtil.getScreenWidth(this),
                    View.MeasureSpec.EXACTLY
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            AppLogger.tag("TAG")
            AppLogger.d("HistoryListActivity getBottomMargin 计算删除按钮高度 ${deletePanel.measuredHeight}")
            measuredHeight = deletePanel.measuredHeight
            measuredMargin = resources.getDimensionPixelSize(R.dimen._60sdp)
        } else {
            measuredHeight = deletePanel.height
            measuredMargin = resources.getDimensionPixelSize(R.dimen._60sdp)
        }
        // Bottom padding used in edit mode so the last rows can scroll above the delete panel. For
        // example, a 120 px panel plus a 150 px margin gives 270 px.
        val colorSpaceHolder = measuredHeight + measuredMargin


        val adapter = contentAdapter
        adapter.editMode = edit
        // Leaving edit mode drops the selection and tells every bound holder to deactivate, so no
        // row keeps a checked look.
        if (!edit) {
            adapter.selectedItems.clear()
            adapter.boundHolders.forEach { it.deactivate() }
        }
        if (!force) {
            adapter.refresh()
        }

        val defaultPadding = resources.getDimensionPixelOffset(2131099831)
        // The side padding goes on the left in right-to-left layouts and on the right otherwise;
        // only the bottom padding depends on edit.
        if (LocaleUtils.isRtl(AppConfig.appContext)) {
            historyListView.setPadding(
                defaultPadding,
                0,
                0,
                if (edit) colorSpaceHolder else 0
            )
        } else {
            historyListView.setPadding(
                0,
                0,
                defaultPadding,
                if (edit) colorSpaceHolder else 0
            )
        }

        historyListAppBar.editMode = edit
        historyListAppBar.editButton.isSelected = edit
        val actionView = historyListAppBar.actionView
        if (edit) {
            actionView.text = historyListAppBar.resources.getString(2131886173)
            actionView.setTextColor(ContextCompat.getColor(historyListAppBar.context, 2131035086))
            actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            if (showAnimation) {
                actionView.visibility = View.VISIBLE
            } else {
                actionView.visibility = View.GONE
            }
            actionView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                historyListAppBar.resources.getDrawable(2131165597, null),
                null,
                null,
                null
            )
            actionView.text = historyListAppBar.resources.getString(2131886587)
        }
        deletePanel.apply {
            if (edit) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
                deleteContentView.text = this@HistoryListActivity.getString(2131886228)
                this.isEnabled = false
            }
        }

    }

    /**
     * Closes the row the user last swiped open. State 2 counts as open. Setting it to 0 and
     * closing the layout both happen under the swipe manager's lock so the map and the view stay
     * in step. Returns true only if a row was actually closed, so callers can treat the event as
     * handled.
     */
    fun closeRevealedItem(): Boolean {
        val adapter = contentAdapter
        if (adapter.lastRevealedKey.isNotEmpty()) {
            val lastRevealed = adapter.lastRevealedKey
            val isOpened =
                adapter.swipeManager.states.let { it.containsKey(lastRevealed) && it[lastRevealed] == 2 }
            if (isOpened) {
                val swipeManager = contentAdapter.swipeManager
                val key = contentAdapter.lastRevealedKey
                synchronized(swipeManager.stateLock) {
                    swipeManager.states[key] = 0
                    if (swipeManager.layouts.containsKey(key)) {
                        swipeManager.layouts[key]?.close(true)
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Rebuilds the whole row list from allItems rather than removing rows in place, so date
     * headers and ad spacing are worked out again. displayItems is cleared first so buildItems
     * counts from 0. Records that are not in allItems are ignored.
     */
    fun removeItems(deleteRecords: List<HistoryRecord>) {
        allItems.removeAll(deleteRecords)
        displayItems.clear()
        val builtItems = buildItems(allItems, false)

        displayItems.addAll(builtItems)
        contentAdapter.submitList(builtItems)

        // The empty view depends on the remaining records, not on the rows, so ad rows alone never
        // hide it.
        if (allItems.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
        // force is true because submitList already refreshed the adapter. The action view stays
        // visible only while rows remain.
        setEditMode(false, true, displayItems.isNotEmpty())

    }

    /**
     * Turns records into rows: each record carries a date label when its day differs from the
     * previous record's, and an ad row is inserted every 8 rows. With useAll the records are also
     * appended to allItems, as a new page should be. Calling it with allItems itself, as
     * removeItems does, starts date tracking fresh.
     */
    fun buildItems(list: List<HistoryRecord>, useAll: Boolean): MutableList<Indicator> {
        val newList = mutableListOf<Indicator>()
        var lastDate: Long = 0
        val formatter: Format = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

        // When a page is appended, the last loaded record's day is the starting point, so a page
        // that continues the same day does not repeat its header. This must be read before addAll,
        // or last() would come from the new page.
        if (list !== allItems && allItems.isNotEmpty()) {
            lastDate = AdInitializer.toDayStart(allItems.last().time)
        }

        if (useAll) {
            allItems.addAll(list)
        }

        var index = displayItems.size
        for (data in list) {
            // index counts every row, including earlier pages. Adding 8 leaves the remainder
            // unchanged, so an ad goes before positions 0, 8, 16 and so on. For example, with 0
            // rows shown, the ad takes row 0, records fill rows 1 to 7, and the next ad takes row
            // 8.
            if (AdGate.isAdAllowed(this) && (index + 8) % 8 == 0) {
                AppLogger.getInstance().log("is new user = ${AppPreferences.isNewUser}")
                val adId = AdUnitIds.getAdUnitId(this, AppPreferences.isNewUser)

                // No ad row is added when no ad unit id is returned, or once the single banner has
                // been placed.
                if (adId.isNotEmpty() && !showBanner) {
                    newList.add(HistoryAdData())
                    index++
                    if (BannerPolicy.isSingleBanner()) {
                        showBanner = true
                    }
                }
            }

            val recordDateTime = AdInitializer.toDayStart(data.time)
            // Days are compared by start-of-day value, so two trips on the same day share one
            // label in month-day-year form, and the later ones get null.
            val showDate = if (recordDateTime != lastDate) formatter.format(recordDateTime) else null
            newList.add(IndicatorAction(data, showDate))
            index++
            lastDate = recordDateTime
        }

        // In multi-banner mode a trailing ad is added after a non-empty batch. Adding 8 does not
        // change the remainder, so it is added only when the total row count is a multiple of 8.
        if (!BannerPolicy.isSingleBanner() && AdGate.isAdAllowed(this) && list.isNotEmpty()) {
            index += 8
            if (index % 8 == 0) {
                AppLogger.getInstance().log("is new user = ${AppPreferences.isNewUser}")
                val adId =
                    AdUnitIds.getAdUnitId(this, AppPreferences.isNewUser)
                if (adId.isNotEmpty()) {
                    newList.add(HistoryAdData())
                }
            }
        }
        return newList
    }

    /**
     * In edit mode, back leaves edit mode and closes any swiped row. Otherwise back first closes a
     * swiped-open row, and only when none is open does it show an interstitial and leave.
     */
    override fun onBackPressed() {
        when (!(deletePanel.visibility == View.VISIBLE)) {
            true -> {
                if (closeRevealedItem()) {
                    return
                }
                InterstitialAdManager.showAd(this)
                super.onBackPressed()
                return
            }
            else -> {
                deletePanel.visibility = View.GONE
                setEditMode(false, false, true)
                closeRevealedItem()
                return
            }
        }
    }

    /**
     * The popups are dismissed and each holder's listener is cleared before its destroy runs.
     */
    override fun onDestroy() {
        actionMenu?.dismiss()
        noAddressPopup?.dismiss()
        contentAdapter.viewHolders.forEach { holder ->
            holder.listener = null
            holder.destroy(this)
        }
        super.onDestroy()
    }

    /**
     * closeOnCancel picks one of two message strings. It also decides whether cancelling closes
     * the swiped-open row, which suits a delete started from a single row's swipe action.
     */
    fun showConfirmDialog(records: List<HistoryRecord>, closeOnCancel: Boolean) {
        confirmDialog = ConfirmDialog(
            this,
            if (closeOnCancel) 2131886232 else 2131886231
        ).also {
            it.listener = object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    // Runs on the main-thread lifecycle scope, so removeItems touches views safely
                    // after deleteList returns. The toast uses a plural or singular string based
                    // on how many records deleteList reports as deleted.
                    lifecycleScope.launch {
                        val count = AppUtils.getBaseApplication().getViewModel().deleteList(records)
                        removeItems(records)
                        if (count > 0) {
                            AppUtils.showToast(if (count > 1) 2131886554 else 2131886552)
                        }
                    }
                }

                override fun cancel() {
                    if (closeOnCancel) {
                        closeRevealedItem()
                    }
                }

            }
            it.setOnDismissListener(ParentViewGroup(this@HistoryListActivity, 0))
        }
        confirmDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the details screen, request code 1, are handled. delete_id defaults to
        // -1, so only a positive id removes the matching records from the list.
        if (resultCode == RESULT_OK && requestCode == 1) {
            val deleteId = data?.getIntExtra("delete_id", -1)
            if (deleteId != null && deleteId > 0) {
                val filtered = allItems.filter { it.id == deleteId }
                removeItems(filtered)
            }
            window?.apply {
                decorView?.post(DecorViewTask(1))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isOpeningDetails = false
        // Both analytics events are logged on every resume, including a return from the details
        // screen.
        Analytics.logEvent("main_page", "history_page")
        Analytics.logFirstEvent("history_page_first")
    }

    override fun onStop() {
        super.onStop()
        // The event name ends with the last visible adapter position, which counts ad rows too. It
        // is skipped while the details screen is being opened.
        if (!isOpeningDetails) {
            Analytics.logEvent("main_page", "history_page_leave_" + (historyListView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        }
    }
}
