/*
 * Binds a list of buyer contact options, each with a title, a radio button, an optional icon and
 * an editor chosen by the item's key: a phone number, an e-mail address, or a website with an
 * action button spinner. Each bind reads the item's selection flag to decide which editor rows are
 * visible and fills them from the item. Listeners attached once per view holder copy spinner picks
 * and typed text back into the item at the holder's current adapter position. Selection itself
 * changes only through selectExclusively, which keeps at most one option chosen and redraws the
 * whole list.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.doAfterTextChanged
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.spinner.MaterialSpinner
import app.util.AppUtils
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.BuyerContactTypeData

class BuyerContactsAdapterKt(layoutResId: Int, data: ArrayList<BuyerContactTypeData>) : BaseQuickAdapter<BuyerContactTypeData, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, data: BuyerContactTypeData?) {
        holder.setText(R.id.tvContactType, data!!.title)
        holder.setChecked(R.id.radioContactType, data.isSelected!!)

        // Clicks on the title and the radio button are only registered here; whoever handles the
        // adapter's child clicks decides what selecting means, for example by calling
        // selectExclusively.
        holder.addOnClickListener(R.id.tvContactType)
        holder.addOnClickListener(R.id.radioContactType)

        var spActionButton = holder.getView<MaterialSpinner>(R.id.spinnerActionButton)

        when (data.key) {
            "WHATSAPP_ME", "CHAT", "CALL_ME" -> {
                holder.setGone(R.id.lnrDetails, data.isSelected!!)
                holder.setGone(R.id.layoutPhoneNumber, data.isSelected!!)
                // Phone-type keys never show the e-mail or website rows, so rows left visible by a
                // recycled view of another key are hidden again.
                holder.setGone(R.id.ilEmail, false)
                holder.setGone(R.id.lnrWebsite, false)

                // For CHAT the details and phone rows are hidden whatever the selection,
                // overriding the two calls above; other keys show them only when selected.
                holder.setGone(R.id.lnrDetails, data.isSelected!! && !(data.key.equals("CHAT")))
                holder.setGone(R.id.layoutPhoneNumber, data.isSelected!! && !(data.key.equals("CHAT")))

                val user = NorviRex.getApp().currentUser
                if (user!=null) {
                    // The signed-in user's details are only a fallback for an item with no country
                    // code. For example, countryCode "" and selectionData null show the user's
                    // country code and mobile; because setText fires the text listeners added in
                    // onCreateDefViewHolder, those prefilled values are also written back into the
                    // item.
                    if (data.countryCode!!.isEmpty()) {
                        holder.setText(R.id.etCountryCode, user.countryCode)
                        holder.setText(R.id.etPhoneNumber, if (data.selectionData.isNullOrBlank()) user.mobile else data.selectionData)
                    } else {
                        holder.setText(R.id.etCountryCode, data.countryCode)
                        holder.setText(R.id.etPhoneNumber, data.selectionData)
                    }
                } else {
                    holder.setText(R.id.etCountryCode, data.countryCode)
                    holder.setText(R.id.etPhoneNumber, data.selectionData)
                }

            }

            "EMAIL_ME" -> {
                // E-mail and website rows are shown only while their item is selected, and the
                // phone row is always hidden for them.
                holder.setGone(R.id.lnrDetails, data.isSelected!!)
                holder.setGone(R.id.ilEmail, data.isSelected!!)
                holder.setGone(R.id.layoutPhoneNumber, false)
                holder.setGone(R.id.lnrWebsite, false)
                holder.setText(R.id.etEmail, data.selectionData)
            }

            "WEBSITE" -> {
                holder.setGone(R.id.lnrDetails, data.isSelected!!)
                holder.setGone(R.id.lnrWebsite, data.isSelected!!)
                holder.setGone(R.id.layoutPhoneNumber, false)
                holder.setGone(R.id.ilEmail, false)

                spActionButton.setItems(data.actionButtons!!)
                // The stored index is applied only when it falls inside the button list. With
                // three buttons and an index of 3, the spinner keeps its own selection and the
                // action button label is left unchanged.
                if (data.selectedActionIndex!! < data.actionButtons!!.size) {
                    spActionButton.setSelectedIndex(data.selectedActionIndex!!)
                    holder.setText(R.id.tvActionButton, data.actionButtons!![data.selectedActionIndex!!])
                }
                holder.setText(R.id.etWebsite, data.selectionData)
            }
        }

        // A null or empty photo skips loading, so no image request is made for that row.
        if (!data.photo.isNullOrEmpty()) {
            AppUtils.loadImage(mContext, data.photo, holder.getView<View>(R.id.imgIcon) as AppCompatImageView, true, true, -1, false, null, "", "")
        }
    }

    /**
     * Listeners are attached once, when the holder is created, rather than in convert, so
     * rebinding does not stack duplicates. Because a holder is reused for different rows, each
     * listener looks up its item by adapterPosition at the moment the event fires.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        var spActionButton = viewHolder.getView<MaterialSpinner>(R.id.spinnerActionButton)
        spActionButton.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(spinner: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                data[viewHolder.adapterPosition].selectedActionIndex = position
                // Redrawing the row makes convert run again, which copies the newly chosen button
                // text into tvActionButton.
                notifyItemChanged(viewHolder.adapterPosition)
            }
        })

        var etWebSite = viewHolder.getView<EditText>(R.id.etWebsite)
        etWebSite.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The text is read from the field itself rather than from s; both carry the same
                // content once the change has been applied.
                data[viewHolder.adapterPosition].selectionData = etWebSite.text.toString()
            }

        })
        // The number, its code and the e-mail shown or typed are kept on the item, as the website is.
        viewHolder.getView<EditText>(R.id.etCountryCode).doAfterTextChanged { data[viewHolder.adapterPosition].countryCode = "$it" }
        viewHolder.getView<EditText>(R.id.etPhoneNumber).doAfterTextChanged { data[viewHolder.adapterPosition].selectionData = "$it" }
        viewHolder.getView<EditText>(R.id.etEmail).doAfterTextChanged { data[viewHolder.adapterPosition].selectionData = "$it" }
        return viewHolder
    }

    /**
     * Sets the given item and clears every other one, so exactly one option stays selected. For
     * example, with three items and position 1 the flags become false, true, false. The position
     * must be a valid index into data.
     */
    fun selectExclusively(position: Int) {
        data[position].isSelected = true
        for (i in 0 until data.size) {
            if (i != position) {
                data[i].isSelected = false
            }
        }
        notifyDataSetChanged()
    }
}
