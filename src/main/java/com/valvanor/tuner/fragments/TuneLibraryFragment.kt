/*
 * Lists the tuner sections through LandingTuneAdapter and routes each tap. Auto and manual taps
 * open their activities directly. A pro tuner tap depends on billing availability and on the
 * purchase state kept by TuneIapFragment: it either opens ProTunerActivity, shows a purchase
 * sheet, or shows a not-connected dialog. Tip taps open TipsActivity with a TuneTip ordinal as the
 * "tips" extra. Billing availability comes from the arguments set by getInstance, or later from
 * setBillingAvailability. When the purchase status changes, the adapter is updated and any open
 * purchase sheet is dismissed.
 */
package com.valvanor.tuner.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.tuner.R
import com.valvanor.tuner.activities.AutoTunerActivity
import com.valvanor.tuner.activities.ManualTunerActivity
import com.valvanor.tuner.activities.ProTunerActivity
import com.valvanor.tuner.activities.TipsActivity
import com.valvanor.tuner.adapters.LandingTuneAdapter
import com.valvanor.tuner.enums.Sku
import com.valvanor.tuner.enums.tips.TuneTip
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.viewmodel.IAPSku
import com.segment.analytics.Properties

class TuneLibraryFragment : TuneIapFragment(), LandingTuneAdapter.OnItemClickListener {

	private var isBillingAvailable : Boolean = false
	private lateinit var adapter: LandingTuneAdapter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// With no arguments or no key, billing counts as unavailable, so a pro tuner tap shows the
		// dialog until setBillingAvailability(true) is called.
		isBillingAvailable = arguments?.getBoolean(ARGS_IS_BILLING_AVAILABLE, false) ?: false
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
		inflater.inflate(R.layout.fragment_library_landing, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The adapter is assigned here, so onPurchaseStatusChanged depends on the view already
		// being created; reading an unassigned lateinit field throws.
		adapter = LandingTuneAdapter().apply {
			setListener(this@TuneLibraryFragment)
		}

		requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
		requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
		requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
	}


	override fun onAutoClicked() {
		AnalyticsHelper.trackEvent("Clicked on", Properties().putValue("Section", "Auto"))
		startActivity(Intent(activity, AutoTunerActivity::class.java))
	}

	override fun onManualClicked() {
		AnalyticsHelper.trackEvent("Clicked on", Properties().putValue("Section", "Manual"))
		startActivity(Intent(activity, ManualTunerActivity::class.java))
	}

	fun setBillingAvailability(isBillingAvailable: Boolean) {
		this.isBillingAvailable = isBillingAvailable
	}

	override fun onProTunerClicked() {
		if (isBillingAvailable) {
			// Either purchase being non-null counts as unlocked; the sheet is offered only when
			// both are null.
			if (playerPackPurchase == null && iapPurchase == null) {
				// If the SKUs have not loaded yet, the tap does nothing. If there is no fragment
				// manager, the method returns without showing the sheet. The tag
				// "bottomPurchaseSheet" is what onPurchaseStatusChanged searches for.
				if (availableSkus != null) {
					TunePurchaseFragment
						.getInstance(availableSkus as ArrayList<IAPSku>, purchases as HashSet<String>)
						.show(fragmentManager ?: return, "bottomPurchaseSheet")
				}
			} else {
				AnalyticsHelper.trackEvent("Clicked on", Properties().putValue("Section", "Pro Tuner (unlocked)"))
				startActivity(Intent(activity, ProTunerActivity::class.java))
			}
		} else {
			activity?.let {
				val builder = AlertDialog.Builder(it)
				builder.setTitle(R.string.ft_string_not_connected)
				builder.setMessage(R.string.ft_string_google_play_service_error)
				builder.setPositiveButton(android.R.string.ok, null)
				builder.show()
			}
		}
	}

	override fun onVideoClicked() {
		AnalyticsHelper.trackEvent("Tap on Video tips", Properties().putValue("Section", "Get Started"))
		startActivity(Intent(activity, TipsActivity::class.java).putExtra("tips", TuneTip.GET_STARTED.ordinal));
	}

	override fun onTuneTipClicked(position: Int) {
		val intent = Intent(activity, TipsActivity::class.java)
		// Maps adapter positions to tips, for example position 6 gives INTERMEDIATE. Any position
		// other than 5–7 falls back to UKULELE.
		val ordinal = when(position) {
			5 -> TuneTip.UKULELE.ordinal
			6 -> TuneTip.INTERMEDIATE.ordinal
			7 -> TuneTip.USING_TUNE.ordinal
			else -> TuneTip.UKULELE.ordinal
		}
		startActivity(intent.putExtra("tips", ordinal))
	}
	
	override fun getSku(): Sku {
		return Sku.PRO_TUNER
	}

	override fun onPurchaseStatusChanged(hasPurchased: Boolean) {
		adapter.setHasPurchased(hasPurchased);
		fragmentManager?.let {
			// Every fragment tagged "bottomPurchaseSheet" is dismissed, whichever way the status
			// changed.
			for ((i, f) in it.fragments.withIndex())
				if (f.tag == "bottomPurchaseSheet")
					(it.fragments[i] as TunePurchaseFragment).dismiss()
		}
	}

	companion object {
		const val ARGS_IS_BILLING_AVAILABLE = "ARGS_IS_BILLING_AVAILABLE"

		/**
		 * The flag is stored in the fragment arguments so it survives recreation, and onCreate
		 * reads it back.
		 */
		fun getInstance(isBillingAvailable: Boolean) = TuneLibraryFragment().apply {
			arguments = Bundle().apply { putBoolean(ARGS_IS_BILLING_AVAILABLE, isBillingAvailable) }
		}
	}
}
