/*
 * Shows one day's list of performers for a chosen date, ball type, over range and city, and can
 * render that list into a single shareable bitmap. The date picker, the over-range spinner and the
 * filter screen opened with request code 501 each update one field of shared state (date,
 * overRange, cityId with filterTeamIds) and then call loadPerformers. loadPerformers fetches rows
 * under the "getCalvaLix" tag, fills the shared players list and installs a new adapter.
 * setupViews must run before any load so cityId is set, and setBallType sets the ball type and
 * builds the spinner whose initial selection starts loading.
 */
package app.calvalix

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.events.ShowcaseView
import app.ui.events.ViewActionListener
import app.util.AppUtils
import app.core.common.utils.DatePicker
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterActivity
import com.norvirex.norvirex.model.MVPPLayerModel
import com.norvirex.norvirex.newsfeed.CalvaLixAdapterKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_daily_top_performers.*
import org.json.JSONException
import java.util.Date

class CalvaLixFragment : Fragment(), DatePicker.DatePickerCallback {
    /**
     * Kept as yyyy-MM-dd, the same format sent to the API, printed in the shared image title and
     * compared with today in onDateSet.
     */
    var date: String = AppUtils.formatCurrentDate("yyyy-MM-dd")
    private var ballType: String = "LEATHER"

    /**
     * Replaced by the spinner's selected item text whenever a range is chosen.
     */
    var overRange: String = "0-11"
    var adapter: CalvaLixAdapterKt? = null
    /**
     * One list reused across loads: it is cleared and refilled on each successful response and
     * handed to every new adapter.
     */
    val players = ArrayList<MVPPLayerModel>()
    /**
     * -1 means no city is known yet; loadPerformers does nothing while this is negative.
     */
    private var cityId = -1
    /**
     * Key 0 holds the location label that is passed to FilterActivity.
     */
    var filterMap = HashMap<Int, String>()
    /**
     * Comma-separated ids whose first entry is treated as the city; setupViews seeds it with the
     * single current city id.
     */
    var filterTeamIds = ""
    private var tooltip: ShowcaseView? = null

    /**
     * Splits on commas with any surrounding whitespace, so "12, 7,3" gives [12, 7, 3] and shows
     * the name of city 12. Each part must parse as an Int, otherwise toInt throws. An empty string
     * gives an empty list and shows the name looked up for -1.
     */
    fun parseFilterTeamIds(teamIds: String): ArrayList<Int> {
        val list = ArrayList<Int>()
        if (!AppUtils.isEmptyString(teamIds)) {
            // dropLastWhile drops trailing empty parts, so "5,6," yields ["5", "6"] rather than a
            // final "".
            val parts = teamIds.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
            for (part in parts) list.add(part.toInt())
            val cityId = list[0]
            updateLocationText(cityId, parts.size)
        } else {
            updateLocationText(-1, 0)
        }
        return list
    }

    /**
     * Builds a text Paint from an asset font path and a color resource; it needs an attached
     * activity for both.
     */
    fun createPaint(colorRes: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = androidx.core.content.ContextCompat.getColor(activity!!, colorRes)
        // With centered alignment the x passed to drawText is the middle of the text, which is why
        // callers pass width / 2.
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    // Logo, title, list snapshot and website link stacked into one bitmap
    fun captureDashboardBitmap(): Bitmap? {
        try {
            // With no laid-out rows there is nothing to capture, so the result is null.
            if (rvDashboard.childCount <= 0) return null
            val recyclerViewItem = rvDashboard.getChildAt(0)

            // Height is the first row's height times the number of children, e.g. 3 rows of 200px
            // give a 600px list bitmap.
            val bitmap = captureView(
                rvDashboard,
                rvDashboard.width,
                recyclerViewItem.height * rvDashboard.childCount
            )
            val listCanvas = Canvas(bitmap)
            rvDashboard.draw(listCanvas)

            val ttfLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // An 80px strip holding the website link, with its text baseline at y = 30.
            val linkBitmap =
                Bitmap.createBitmap(listCanvas.width, 80, Bitmap.Config.ARGB_8888)
            val linkCanvas = Canvas(linkBitmap)
            val typeface = getString(R.string.font_sourcesans_pro_regular)
            val paint = createPaint(R.color.dark_black_text, 40f, typeface)
            linkCanvas.drawText(
                getString(R.string.website_link),
                (linkCanvas.width / 2).toFloat(), 30f,
                paint
            )

            // A 120px header filled with the background color; the title reads "<title> of <date>"
            // with its baseline at y = 70.
            val headerBitmap =
                Bitmap.createBitmap(listCanvas.width, 120, Bitmap.Config.ARGB_8888)
            val headerCanvas = Canvas(headerBitmap)
            headerCanvas.drawColor(androidx.core.content.ContextCompat.getColor(activity!!, R.color.background_color))
            val titleSize = AppUtils.spToPx(resources, 16f)
            val semiBoldFont = getString(R.string.font_sourcesans_pro_semibold)
            val headerPaint =
                createPaint(R.color.dark_black_text, titleSize, semiBoldFont)
            headerCanvas.drawText(
                getString(R.string.title_daily_top_performers) + " of " + date,
                (linkCanvas.width / 2).toFloat(), 70f,
                headerPaint
            )

            // Total height is list + header + logo + link, e.g. 600 + 120 + 100 + 80 = 900.
            val finalBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + headerBitmap.height + ttfLogo.height + linkBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val compositeCanvas = Canvas(finalBitmap)
            compositeCanvas.drawColor(androidx.core.content.ContextCompat.getColor(activity!!, R.color.background_color))
            // The logo is centered horizontally and drawn 10px from the top; the header, list and
            // link are stacked below it in that order.
            compositeCanvas.drawBitmap(
                ttfLogo,
                (bitmap.width / 2 - ttfLogo.width / 2).toFloat(), 10f,
                null
            )
            // The header starts right under the logo, at logo height + 10.
            compositeCanvas.drawBitmap(headerBitmap, 0f, (ttfLogo.height + 10).toFloat(), null)
            compositeCanvas.drawBitmap(
                bitmap, 0f, (headerBitmap.height + ttfLogo.height + 10).toFloat(),
                null
            )
            // The link strip starts 15px below the bottom of the list, which ends at header + logo
            // + 10 + list height.
            compositeCanvas.drawBitmap(
                linkBitmap, 0f, (headerBitmap.height + ttfLogo.height + bitmap.height + 25).toFloat(),
                null
            )
            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun dismissTooltip() {
        tooltip?.dismiss()
    }

    /**
     * Takes the city from the logged-in user, or from the stored "pref_city_id" when there is
     * none. It then seeds filterTeamIds with that city so the filter screen opens with it
     * selected. TYPE_NULL keeps the keyboard from opening on the date field, which instead opens a
     * picker through setupListeners.
     */
    fun setupViews() {
        rvDashboard.layoutManager = LinearLayoutManager(activity)
        rvDashboard.isNestedScrollingEnabled = false
        tvDate.inputType = InputType.TYPE_NULL

        val norviRex = NorviRex.getApp()
        val user = norviRex.currentUser
        filterMap[0] = getString(R.string.title_loaction)
        cityId = if (user != null) user.cityId
        else {
            val preferenceStore = PreferenceStore.getInstance(activity, PrefKeys.PREFS_NAME)
            preferenceStore.getInt("pref_city_id")
        }
        tvChangeLocation.text = NorviRex.getApp().cacheManager.getCityName(cityId)
        filterTeamIds = "" + cityId
        tvDate.clearFocus()
    }

    /**
     * Stores the ball type for later loads. A failure to log the analytics event is caught so that
     * it cannot stop the spinner setup.
     */
    fun setBallType(ballType: String, t20OverRanges: List<String>?) {
        this.ballType = ballType
        try {
            AnalyticsHelper.getInstance(activity).logEvent("daily_top_performers_visit", "ballType", ballType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setupOverSpinner(t20OverRanges)
    }

    /**
     * Runs only with a non-empty range list and an attached activity; otherwise overRange keeps
     * its value. Every selection copies the chosen item's text into overRange and reloads. The
     * initial selection of index 1 picks the second entry.
     */
    fun setupOverSpinner(t20OverRanges: List<String>?) {
        if (!t20OverRanges.isNullOrEmpty() && activity != null) {
            spinnerOverSlot.visibility = View.VISIBLE
            val adapter = ArrayAdapter(
                activity!!,
                R.layout.raw_spinner_item_chart, t20OverRanges
            )
            adapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerOverSlot.adapter = adapter
            spinnerOverSlot.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // The view is null when the spinner has no laid-out row yet (a selection set before layout).
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    overRange = spinnerOverSlot.selectedItem.toString()
                    loadPerformers()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }
            spinnerOverSlot.setSelection(1)
        }
    }

    /**
     * Fills a w×h bitmap with the view's background drawable, or white when it has none, then
     * draws the view on top. layout() is called with the view's current bounds.
     */
    fun captureView(v: View, w: Int, h: Int): Bitmap {
        val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.layout(v.left, v.top, v.right, v.bottom)
        val bgDrawable = v.background
        if (bgDrawable != null) bgDrawable.draw(c)
        else c.drawColor(Color.WHITE)
        v.draw(c)
        return b
    }

    /**
     * Returns when the fragment is detached because getString and startActivityForResult need it.
     * Parsing the current ids for the extra also refreshes the location text. The 501 request code
     * is matched in onActivityResult.
     */
    fun openFilter() {
        if (!isAdded) return
        val intent = Intent(activity, FilterActivity::class.java)
        intent.putExtra("filterMap", filterMap)
        intent.putExtra("title", getString(R.string.title_daily_top_performers))
        intent.putIntegerArrayListExtra(
            "filter_team_data",
            parseFilterTeamIds(filterTeamIds)
        )
        intent.putExtra("type", "-1")
        startActivityForResult(intent, 501)
    }

    /**
     * The seen flag is saved before the anchor null check, so the help counts as shown even when
     * there is no anchor. Choosing a language closes the tooltip and builds it again, fetching its
     * texts anew. Tapping the anchor only closes it.
     */
    private fun showLocationHelp(anchorView: View?) {
        val showcasePadding = AppUtils.dpToPx(activity, 4)
        val preferenceStore = PreferenceStore.getInstance(activity, PrefKeys.PREFS_NAME)
        preferenceStore.putBoolean("pref_kay_top_performers_locations_help", true)
        anchorView ?: return
        val viewActionListener: ViewActionListener = object : ViewActionListener {
            override fun onViewAction(actionId: Int, view: View) {
                if (actionId == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageSelector(activity)
                    dismissTooltip()
                    showLocationHelp(anchorView)
                } else if (actionId == anchorView.id) dismissTooltip()
            }
        }
        // Any earlier tooltip is closed before the reference is replaced, so at most one stays on
        // screen.
        tooltip?.dismiss()
        tooltip = ShowcaseView(activity, anchorView)
        tooltip!!.setShape(1)
        tooltip!!.setTitle(AppUtils.getLocalizedString(activity, R.string.location_change))
        tooltip!!.setDescription(AppUtils.getLocalizedString(activity, R.string.top_performers_location_change_help))
        tooltip!!.setLanguageText(AppUtils.getLocalizedString(activity, R.string.guide_language))
        tooltip!!.addClickListener(R.id.tvShowCaseLanguage, viewActionListener)
        tooltip!!.addClickListener(anchorView.id, viewActionListener)
        tooltip!!.setHighlightPadding(showcasePadding)
        tooltip!!.show()
    }

    /**
     * Shows the location help only until the seen flag is stored, and waits 500 ms before showing
     * it.
     */
    fun showLocationHelpIfNeeded() {
        val preferenceStore = PreferenceStore.getInstance(activity, PrefKeys.PREFS_NAME)
        if (preferenceStore.getBoolean("pref_kay_top_performers_locations_help", false)) return
        try {
            Handler().postDelayed({ showLocationHelp(viewLocation) }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateLocationText(cityId: Int, count: Int) {
        tvChangeLocation.text = NorviRex.getApp().cacheManager.getCityName(cityId)
    }

    /**
     * Acts only on an OK result for request 501 that carries data. The first id of the returned
     * list becomes the city, the id string is kept for the next filter launch, and the list
     * reloads. An empty list keeps the previous city and restores its name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 501 && data != null) {
            val teamIds = data.getStringExtra("filter_team_data")!!
            val selectedTeamList = parseFilterTeamIds(teamIds)
            if (selectedTeamList.size > 0) {
                updateLocationText(selectedTeamList[0], selectedTeamList.size)
                cityId = selectedTeamList[0]
                filterTeamIds = teamIds
                loadPerformers()
            } else updateLocationText(cityId, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_daily_top_performers, container, false)
    }

    /**
     * Cancels requests under the same tag that loadPerformers uses.
     */
    override fun onStop() {
        ApiClient.cancelRequests("getCalvaLix")
        super.onStop()
    }

    /**
     * setupViews runs first so cityId and filterTeamIds exist before any listener can trigger a
     * load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    /**
     * Today's date is shown as the "today" label, and the date-field listeners map that label back
     * to today's yyyy-MM-dd string before opening the picker.
     */
    override fun onDateSet(date: String) {
        if (date == AppUtils.formatCurrentDate("yyyy-MM-dd")) {
            tvDate.setText(getString(R.string.today))
        } else tvDate.setText(date)
        this.date = date
        loadPerformers()
    }

    override fun onTimeSet(time: String) {}

    override fun onDateTimeSelected(dateTime: String) {}

    fun setupListeners() {
        // Focus and click both open the same picker. It gets the current time and the parsed field
        // date, or 0 when the text does not parse as yyyy-MM-dd.
        tvDate.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                AppUtils.hideKeyboard(activity, view)
                val date = if (tvDate.text.toString() == getString(R.string.today))
                    AppUtils.formatCurrentDate("yyyy-MM-dd") else tvDate.text.toString()
                val selectedDate = AppUtils.parseDate(date, "yyyy-MM-dd")
                DatePicker(activity).show(
                    this@CalvaLixFragment,
                    "yyyy-MM-dd", 0, Date().time,
                    selectedDate?.time ?: 0
                )
            }
        }

        tvDate.setOnClickListener(View.OnClickListener {
            AppUtils.hideKeyboard(activity, view)
            val date = if (tvDate.text.toString() == getString(R.string.today))
                AppUtils.formatCurrentDate("yyyy-MM-dd") else tvDate.text.toString()
            val selectedDate = AppUtils.parseDate(date, "yyyy-MM-dd")
            DatePicker(activity).show(
                this@CalvaLixFragment,
                "yyyy-MM-dd", 0, Date().time,
                selectedDate?.time ?: 0
            )
        })

        tvChangeLocation.setOnClickListener {
            openFilter()
        }
        // Child clicks read the row's model from the adapter: the player image opens that player's
        // profile, and tvViewMatch opens the scoreboard with matchId converted to Int. A plain row
        // click toggles the row's layDetail section between shown and hidden.
        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (this@CalvaLixFragment.adapter != null) {
                    if (view.id == R.id.img_player) {
                        AppUtils.openPlayerProfile(
                            (activity as androidx.appcompat.app.AppCompatActivity?)!!,
                            (this@CalvaLixFragment.adapter!!.data[position] as MVPPLayerModel).playerId!!,
                            null, null
                        )
                    } else if (view.id == R.id.tvViewMatch) {
                        val intent = Intent(activity, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        intent.putExtra(
                            "match_id",
                            (this@CalvaLixFragment.adapter!!.data[position] as MVPPLayerModel).matchId.toInt()
                        )
                        intent.putExtra("extra_from_notification", true)
                        startActivity(intent)
                        AppUtils.setTransition(activity, true)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                activity ?: return
                if (this@CalvaLixFragment.adapter != null) {
                    val v: View = this@CalvaLixFragment.adapter!!.getViewByPosition(
                        rvDashboard, position, R.id.layDetail
                    )
                    if (v.visibility == View.GONE) AppUtils.showView(
                        this@CalvaLixFragment.adapter!!.getViewByPosition(
                            rvDashboard, position, R.id.layDetail
                        )
                    )
                    else AppUtils.hideView(
                        this@CalvaLixFragment.adapter!!.getViewByPosition(
                            rvDashboard, position, R.id.layDetail
                        )
                    )
                }
            }
        })
    }

    /**
     * Nothing is requested until a city is known. Each call shows a progress dialog and sends the
     * session token, the second access token, the ball type, the over range, the date and the city
     * under the "getCalvaLix" tag.
     */
    private fun loadPerformers() {
        if (cityId < 0)
            return
        val progressDialog: Dialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.execute(
            "getCalvaLix",
            NorviRex.apiService.getCalvaLix(
                AppUtils.getSessionToken(activity),
                NorviRex.getApp().accessToken2,
                ballType, overRange, date, cityId
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // A response arriving after the fragment is detached is dropped once the
                    // progress dialog is dismissed.
                    AppUtils.dismissDialog(progressDialog)
                    // Views and string resources are used below, so a detached fragment stops
                    // here.
                    if (!isAdded) return
                    // An error hides the list and shows its message in the empty panel.
                    if (error != null) {
                        com.orhanobut.logger.Logger.e("getCalvaLix err $error")
                        updateEmptyView(error.message, true)
                        return
                    }
                    try {
                        // Each element of the array is turned back into a string and parsed by
                        // Gson into a MVPPLayerModel, in response order.
                        val json = response!!.jsonArray
                        players.clear()
                        com.orhanobut.logger.Logger.d("getCalvaLix $json")
                        com.orhanobut.logger.Logger.d("Link " + response.helpLink)
                        val gson = Gson()
                        for (i in 0 until json.length()) {
                            val player =
                                gson.fromJson(json.getJSONObject(i).toString(), MVPPLayerModel::class.java)
                            players.add(player)
                        }
                        // An empty result shows the empty-state text instead of a list; the
                        // previous adapter is left in place but the list is hidden.
                        if (players.isEmpty()) {
                            updateEmptyView(getString(R.string.daily_top_performers_empty_stat), true)
                            return
                        }
                        rvDashboard.visibility = View.VISIBLE
                        // A new adapter is created for every load over the same players list.
                        adapter = CalvaLixAdapterKt(R.layout.raw_daily_top_performers, players)
                        rvDashboard.adapter = adapter
                        updateEmptyView("", false)
                        // The location help is offered only after rows are shown, so its anchor is
                        // on screen.
                        showLocationHelpIfNeeded()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * With error true, hides the list and the action button and shows the empty panel with msg and
     * the blank-state image. With false, hides the panel and shows the list.
     */
    private fun updateEmptyView(msg: String?, error: Boolean) {
        if (error) {
            rvDashboard.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = msg
            btnAction.visibility = View.GONE
            ivImage.setImageResource(R.drawable.ic_daily_top_performers_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
            rvDashboard.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
