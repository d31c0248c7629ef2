/*
 * Lets the user type an academy address by hand, prefilled from the "address" argument that
 * newInstance stores. The OK button's listener is attached only once the dialog is shown, so a
 * click can leave it open. An address that is empty after trimming is refused with an error on the
 * field. Any other address is passed to the host's setAddress, and then the dialog closes.
 */
package com.norvirex.norvirex.booking

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.R

/**
 * Asks for an address by hand (when no place was picked on the map). OK hands the text to the
 * academy screen (RegisterAcademyActivityKt.setAddress); an empty address is not accepted.
 */
class AddressDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(address: String?): AddressDialogFragment {
            val fragment = AddressDialogFragment()
            val args = Bundle()
            args.putString("address", address)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        // With an id, the field's typed text can be saved and restored with the dialog's view
        // state.
        input.id = R.id.edtAddress
        input.setHint(R.string.academy_address_hint)
        input.setText(arguments?.getString("address"))
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.academy_address_title)
            .setView(input)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Trimming means an input of only spaces counts as empty and is refused.
                val address = input.text.toString().trim()
                if (address.isEmpty()) {
                    input.error = getString(R.string.academy_address_hint)
                    return@setOnClickListener
                }
                (activity as? RegisterAcademyActivityKt)?.setAddress(address)
                dismiss()
            }
        }
        return dialog
    }
}
