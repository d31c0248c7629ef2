/*
 * Loads the plan's marketplace form data and lets the seller pick sub-categories and one buyer
 * contact type before the post details step. loadFormData fills categories, contactTypes and
 * settingData, and only then creates both adapters. CategoryAdapterKt reports picks back through
 * the listener callbacks, which keep selectedSubCategories up to date. next checks both choices,
 * packs them into an AddMarketPlaceDateRequestKt and opens ActivityAddPostDetailsKt.
 * onActivityResult passes that screen's RESULT_OK data straight back to this screen's caller.
 */
package com.norvirex.norvirex.marketplace

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.BuyerContactsAdapterKt
import com.norvirex.norvirex.marketplace.adapter.CategoryAdapterKt
import com.norvirex.norvirex.marketplace.model.BuyerContactTypeData
import com.norvirex.norvirex.marketplace.model.CategoryData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.marketplace.model.SubCategoryData

/**
 * First step of posting an ad: choose the category (a sub-category chip) and how buyers contact
 * the seller, from the form data of the plan ("extra_plan_id"). Next builds the post request and
 * goes on to ActivityAddPostDetailsKt; a finished post comes back as RESULT_OK. Next is refused
 * without a category or a contact type.
 */
class ActivityChooseCategoryKt : BaseActivity(), CategoryAdapterKt.CategoryActionListener {

    private val categories = ArrayList<CategoryData>()
    private val contactTypes = ArrayList<BuyerContactTypeData>()
    /**
     * Kept in pick order by the listener callbacks, with no duplicates, because
     * onSubCategorySelected checks contains first.
     */
    private val selectedSubCategories = ArrayList<SubCategoryData>()
    /**
     * Stays null if the response has no "setting_data"; it is then passed on to the details screen
     * as a null extra.
     */
    private var settingData: SettingData? = null
    /**
     * Null until the form data arrives, and next treats that like having no category chosen.
     */
    private var categoryAdapter: CategoryAdapterKt? = null
    private var contactAdapter: BuyerContactsAdapterKt? = null
    /**
     * -1 when the caller gives no "extra_plan_id"; the value is still sent to the server and put
     * into the request.
     */
    private var planId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.market_choose_category_title)
        planId = intent.getIntExtra("extra_plan_id", -1)
        findViewById<RecyclerView>(R.id.rvCategory).layoutManager = LinearLayoutManager(this)
        val rvContacts = findViewById<RecyclerView>(R.id.rvContactType)
        rvContacts.layoutManager = LinearLayoutManager(this)
        // A tap on the row and a tap on one of its child views both select that contact type
        // alone; contactAdapter is null until loading ends, so earlier taps do nothing.
        rvContacts.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                contactAdapter?.selectExclusively(position)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                contactAdapter?.selectExclusively(position)
            }
        })
        findViewById<TextView>(R.id.btnNext).setOnClickListener { next() }
        loadFormData()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun loadFormData() {
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("get_marketplace_form_data", NorviRex.apiService.getMarketplaceFormData(
            AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, planId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The dialog is dismissed before the error check, so it closes on failure too.
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    DialogUtils.showError(this@ActivityChooseCategoryKt, err.message)
                    return
                }
                // With no error but no JSON object, nothing is built: both adapters stay null and
                // Next keeps showing the category error.
                val json = response?.jsonObject ?: return
                val gson = Gson()
                // A missing array just leaves that list empty.
                json.optJSONArray("category_data")?.let {
                    categories.addAll(gson.fromJson<ArrayList<CategoryData>>(it.toString(), object : TypeToken<ArrayList<CategoryData>>() {}.type))
                }
                json.optJSONArray("buyer_contact_type")?.let {
                    contactTypes.addAll(gson.fromJson<ArrayList<BuyerContactTypeData>>(it.toString(), object : TypeToken<ArrayList<BuyerContactTypeData>>() {}.type))
                }
                json.optJSONObject("setting_data")?.let { settingData = gson.fromJson(it.toString(), SettingData::class.java) }
                // The selection limit defaults to 1 when the server omits it.
                categoryAdapter = CategoryAdapterKt(this@ActivityChooseCategoryKt, R.layout.raw_market_category, categories,
                    json.optInt("category_selection_limit", 1))
                findViewById<RecyclerView>(R.id.rvCategory).adapter = categoryAdapter
                contactAdapter = BuyerContactsAdapterKt(R.layout.raw_buyer_contact_type, contactTypes)
                findViewById<RecyclerView>(R.id.rvContactType).adapter = contactAdapter
            }
        })
    }

    override fun onSubCategorySelected(subCategory: SubCategoryData) {
        if (!selectedSubCategories.contains(subCategory)) selectedSubCategories.add(subCategory)
    }

    override fun onSubCategoryDeselected(subCategory: SubCategoryData) {
        selectedSubCategories.remove(subCategory)
    }

    override fun onSelectionCleared() {
        selectedSubCategories.clear()
    }

    private fun next() {
        val contact = contactTypes.firstOrNull { it.isSelected }
        // The category check runs first, so when both choices are missing only the category error
        // shows.
        if (selectedSubCategories.isEmpty() || categoryAdapter == null) {
            DialogUtils.showError(this, getString(R.string.market_error_choose_category))
            return
        }
        if (contact == null) {
            DialogUtils.showError(this, getString(R.string.market_error_choose_contact))
            return
        }
        val request = AddMarketPlaceDateRequestKt()
        request.planId = planId
        request.categoryId = categoryAdapter!!.selectedCategoryId
        // Sub-category ids go as one comma string, e.g. picks with ids 4 and 9 give "4,9".
        request.subCategoryId = selectedSubCategories.joinToString(",") { it.categoryId.toString() }
        request.contactType = contact.key
        // Only the fields of the chosen contact type are filled; any other key sets just
        // contactType.
        when (contact.key) {
            "CALL_ME", "WHATSAPP_ME" -> {
                request.countryCode = contact.countryCode
                request.mobile = contact.selectionData
            }
            "EMAIL_ME" -> request.email = contact.selectionData
            "WEBSITE" -> {
                request.website = contact.selectionData
                // The action index defaults to 0 when unset, and getOrNull gives null when the
                // index is out of range or there are no buttons.
                request.actionButtonName = contact.actionButtons?.getOrNull(contact.selectedActionIndex ?: 0)
            }
        }
        val intent = Intent(this, ActivityAddPostDetailsKt::class.java)
        intent.putExtra("add_post_request", request)
        intent.putExtra("market_place_setting_data", settingData)
        // The details screen goes on to the cities only with a photo list; no photos are picked here.
        intent.putParcelableArrayListExtra("image_list", ArrayList<com.norvirex.norvirex.model.Media>())
        // getIntent() is needed here because the local intent shadows the activity's own; the
        // upgrade flag is forwarded unchanged.
        intent.putExtra("is_upgrade_plan", getIntent().getBooleanExtra("is_upgrade_plan", false))
        startActivityForResult(intent, REQUEST_POST_DETAILS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other outcome, such as backing out of the details screen, leaves this screen open
        // with its choices intact.
        if (requestCode == REQUEST_POST_DETAILS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    companion object {
        private const val REQUEST_POST_DETAILS = 501
    }
}
