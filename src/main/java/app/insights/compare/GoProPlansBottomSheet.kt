/*
 * Lets the user pick a monthly or yearly plan priced from a GoProContent, then reports the choice
 * to the host. Content is handed in through Factory.create and kept in a field. bindPlans fills
 * both cards from planPrices and then taps the yearly card, so yearly starts selected. The card
 * listeners keep selectedPlan at 1 or 2, and the become-pro button passes it to
 * UserProfileActivityKt or to a parent GoProPersonalizedFragment.
 */
package app.insights.compare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.norvirex.cau.R
import com.norvirex.norvirex.model.GoProContent
import com.norvirex.norvirex.user.UserProfileActivityKt
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.go_pro_plans_bottom_sheet_dialog.*

class GoProPlansBottomSheet : BottomSheetDialogFragment() {

    // Only set through setContent. While it is null, bindPlans leaves the plan views unfilled.
    private var content: GoProContent? = null
    // 1 = monthly plan, 2 = yearly plan
    private var selectedPlan = 2

    companion object Factory {
        fun create(content: GoProContent?): GoProPlansBottomSheet {
            val plansSheet = GoProPlansBottomSheet()
            plansSheet.setContent(content)
            return plansSheet
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.go_pro_plans_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()

        bindPlans()
    }

    // Adds the sheet with a plain transaction commit. Callers pass plansSheet.tag, which is still
    // null before the sheet is added.
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commit()
    }

    fun setupClickListeners() {
        cardMonthly.setOnClickListener {
            updateMonthlySelection(true)
            updateYearlySelection(false)
        }

        cardYearly.setOnClickListener {
            updateMonthlySelection(false)
            updateYearlySelection(true)
        }

        // The sheet dismisses first and then dispatches, which works because selectedPlan is a
        // plain field. The activity is checked before the parent fragment, so a
        // UserProfileActivityKt host always wins.
        tvBecomePro.setOnClickListener {
            dismiss()
            if (activity is UserProfileActivityKt) {
                (activity as UserProfileActivityKt).onProPlanSelected(getSelectedPlan())
            } else if (parentFragment is GoProPersonalizedFragment) {
                (parentFragment as GoProPersonalizedFragment).onPlanChosen(
                    getSelectedPlan()
                )
            }
        }
    }

    fun getSelectedPlan(): Int {
        return selectedPlan
    }

    // Both update functions are always called as a pair, so exactly one card is highlighted:
    // white, elevation 4, with its check icon visible.
    private fun updateMonthlySelection(isSelected: Boolean) {
        if (isSelected) {
            selectedPlan = 1
            layMonthly.setBackgroundResource(R.color.white)
            cardMonthly.cardElevation = 4.0f
            ivSelectMonthly.visibility = View.VISIBLE
        } else {
            layMonthly.setBackgroundResource(R.color.gray_light)
            cardMonthly.cardElevation = 0.0f
            ivSelectMonthly.visibility = View.GONE
        }
    }

    private fun updateYearlySelection(isSelected: Boolean) {
        if (isSelected) {
            selectedPlan = 2
            layYearly.setBackgroundResource(R.color.white)
            cardYearly.cardElevation = 4.0f
            ivSelectYearly.visibility = View.VISIBLE
        } else {
            layYearly.setBackgroundResource(R.color.gray_light)
            cardYearly.cardElevation = 0.0f
            ivSelectYearly.visibility = View.GONE
        }
    }

    fun setContent(content: GoProContent?) {
        this.content = content
    }

    fun bindPlans() {
        if (content != null) {
            tvHeaderTitle.text = content!!.pricingTitle
            layPlans.visibility = View.VISIBLE
            // Index 0 is read as the yearly plan and index 1 as the monthly one, so planPrices
            // needs at least two entries in that order.
            tvSaveAmountYearly.text = content!!.planPrices!![0].savingAmount
            tvPlanAmountYearly.text = content!!.planPrices!![0].amount
            tvMonthlyAmountForYearly.text = content!!.planPrices!![0].monthlyPrice
            tvSavePercentTag.text = content!!.planPrices!![0].offAmount

            tvPlanAmountMonthly.text = content!!.planPrices!![1].amount
            tvMonthlyAmountForMonthly.text = content!!.planPrices!![1].monthlyPrice

            // Running the yearly listener sets both the visuals and selectedPlan to 2, matching
            // the field's initial value.
            cardYearly.callOnClick()
        }
    }
}
