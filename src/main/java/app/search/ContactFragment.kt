/*
 * Shows a contact screen whose icons open the phone dialer or an email app for fixed numbers and
 * addresses. onCreateView inflates the layout, then onViewCreated wires the click listeners and
 * hides two of the cards. The listener setup and its helpers look views up through requireView(),
 * so they work only once the view exists.
 */
package app.search

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import app.util.AppUtils
import com.norvirex.cau.R

class ContactFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the returned view to the container up to the fragment
        // manager.
        return inflater.inflate(R.layout.your_app_contact, container, false)
    }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            setupClickListeners()
            // GONE also removes these cards from the layout, so they take no space and cannot be
            // tapped.
            requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardThree).visibility = View.GONE
            requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTwo).visibility = View.GONE
        }

        fun setupClickListeners() {
            requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivCallOne).setOnClickListener {
                callNumber("5550100100")
            }

            requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivCallTwo).setOnClickListener {
                callNumber("0000 5550101")
            }


            requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivMailOne).setOnClickListener {
                sendEmail("info@club.example")
            }

            requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivMailTwo).setOnClickListener {
                sendEmail("office@club.example")
            }

        }


        /**
         * ACTION_DIAL opens the dialer with the number filled in but does not place the call. If
         * no app handles it, startActivity throws and the user gets a long toast instead.
         */
        fun callNumber(number: String) {
            try {
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:$number")
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.showToast(
                    activity,
                    getString(R.string.error_device_not_supported),
                    Toast.LENGTH_LONG,
                    true
                )
            }
        }

        /**
         * The message/rfc822 type limits the chooser to apps that handle email, with the address
         * prefilled. activity!! throws when the fragment is detached, and that or any other
         * exception is caught without showing anything.
         */
        fun sendEmail(email: String) {
            try {
                ShareCompat.IntentBuilder.from(activity!!)
                    .setType("message/rfc822")
                    .addEmailTo(email)
                    .setSubject("")
                    .setText("")
                    .setChooserTitle("Email")
                    .startChooser()
            } catch (e: Exception) {
            }
        }
    }
