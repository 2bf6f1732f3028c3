/*
 * Hosts the main screen: a bottom navigation bar drives a view pager whose pages follow the menu
 * order, and both are driven by LiveData from NewMainActivityVM. onCreate inflates the layout,
 * starts a loader animation, turns a deep-link host into a menu item id, and passes intent extras
 * to the view model. It then subscribes to the view model: readyToShow hides the loader,
 * loginState builds the menu and pager, menuItemId selects a tab, and navigationVisible shows or
 * hides the bar. Subscription state switches billing overlays, whose buttons open web pages.
 */
package com.lanteto.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.get
import com.lanteto.DataboxApplication
import com.lanteto.R
import com.lanteto.analytics.Tracker
import com.lanteto.binding.ActivityNewMainBinding
import com.lanteto.charts.WidgetUpdater
import com.lanteto.model.Subscription
import com.lanteto.util.gone
import com.lanteto.util.setVisible
import com.lanteto.view.LoaderDrawable
import dagger.hilt.android.AndroidEntryPoint
import si.zalvovia.gms.play.FirebaseMessageService
import si.zalvovia.gms.play.PushRegistrationManager

@AndroidEntryPoint
class NewMainActivity : Hilt_NewMainActivity() {

	lateinit var binding: ActivityNewMainBinding
	private val viewModel: NewMainActivityVM by viewModels()
	private var loader: LoaderDrawable? = null

	private fun startMessageService() = FirebaseMessageService.start(this)

	/**
	 * Acts only on true; a false value leaves the loader visible and animating.
	 */
	private fun hideLoader(it: Boolean) {
		if (it) {
			binding.loaderContainer.gone()
			loader?.stop()
		}
	}

	/**
	 * Each loginState emission rebuilds navigation, with the emitted value used as the viewer-mode
	 * flag.
	 */
	private fun onViewerModeChanged(bundle: Bundle?, it: Boolean) {
		setupNavigation(it, bundle)
	}

	private fun selectBottomTab(it: Int) {
		binding.bottomNav.selectedItemId = it
	}

	private fun openBillingPage(view: View) {
		val i = Intent(Intent.ACTION_VIEW)
		i.data = Uri.parse("https://app.dashboard-host.example/account/billing/")
		startActivity(i)
	}

	private fun openPlansPage(view: View) {
		val i = Intent(Intent.ACTION_VIEW)
		i.data = Uri.parse("https://app.dashboard-host.example/account/billing/plans/")
		startActivity(i)
	}

	/**
	 * Runs only when the application has a session that is logged in, and then asks
	 * PushRegistrationManager for a token. Any exception is logged at debug level and swallowed,
	 * so onCreate carries on.
	 */
	private fun checkPlayUpdates() {
		val application = application as DataboxApplication
		application.getSession()?.let { session ->
			if (session.isLoggedIn()) {
				try {
					PushRegistrationManager(application).requestToken()
				} catch (e: Exception) {
					Log.d(e.localizedMessage, e.localizedMessage ?: "")
				}
			}
		}
	}

	/**
	 * The same viewerMode flag picks the menu resource and configures the adapter, so menu
	 * positions line up with pager pages.
	 */
	private fun setupNavigation(viewerMode: Boolean, bundle: Bundle?) {
		binding.bottomNav.setOnNavigationItemSelectedListener { onBottomItemSelected(it) }
		viewModel.subscription.observe(this, { onSubscriptionChanged(it) })

		if (viewerMode) {
			binding.bottomNav.inflateMenu(R.menu.bottombar_menu_viewer)
		} else {
			binding.bottomNav.inflateMenu(R.menu.bottombar_menu)
		}

		binding.mainPager.offscreenPageLimit = 5
		// With swiping disabled, pages change only through onBottomItemSelected.
		binding.mainPager.isUserInputEnabled = false
		binding.mainPager.adapter = MainPagerAdapter(viewerMode, this)
	}

	/**
	 * The menu position is used directly as the pager index. For example, the third item moves to
	 * page 2 and tracks "Goals main". Positions past 4 switch page without tracking, and returning
	 * true marks the item as selected.
	 */
	private fun onBottomItemSelected(it: MenuItem): Boolean {
		val menu = binding.bottomNav.menu
		for (i in 0 until menu.size()) {
			val menuItem = menu[i]
			if (it.itemId == menuItem.itemId) {
				binding.mainPager.setCurrentItem(i, false)

				when (i) {
					0 -> Tracker.getInstance().trackScreen("Databoards main")
					1 -> Tracker.getInstance().trackScreen("Favorites main")
					2 -> Tracker.getInstance().trackScreen("Goals main")
					3 -> Tracker.getInstance().trackScreen("Insight Activity")
					4 -> Tracker.getInstance().trackScreen("Account main")
				}
			}
		}

		return true
	}

	private fun onSubscriptionChanged(subscription: Subscription?) {
		when (subscription) {
			// Only these two states show an overlay, each its own. Null and every other subscription hide them.
			Subscription.TrialEnded -> binding.trialEnded.root.setVisible()
			Subscription.Canceled -> {
				binding.subscriptionEnded.root.setVisible()
			}
			else -> {
				binding.subscriptionEnded.root.gone()
				binding.trialEnded.root.gone()
			}
		}

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityNewMainBinding.inflate(layoutInflater)
		setContentView(binding.root)

		checkPlayUpdates()

		if (loader == null)
			loader = LoaderDrawable(resources, "")

		val loaderImage = binding.loader
		loader?.start()
		loaderImage.setImageDrawable(loader)

		intent.data?.host?.let {
			when (it) {
				"goals" -> viewModel.menuItemId.value = R.id.goals_menu
				"insights" -> viewModel.menuItemId.value = R.id.notifications_menu
				"metrics" -> viewModel.menuItemId.value = R.id.favorites_menu
				"settings" -> viewModel.menuItemId.value = R.id.account_menu
				"databoards" -> viewModel.menuItemId.value = R.id.databoards_menu
			}
		}

		intent.extras?.let {
			viewModel.setExtras(it)
		}

		// LiveData delivers the latest value once the activity is started, so the tab chosen above
		// still reaches selectBottomTab.
		viewModel.readyToShow.observe(this, { hideLoader(it) })
		viewModel.loginState.observe(this, { onViewerModeChanged(savedInstanceState, it) })
		viewModel.menuItemId.observe(this, { selectBottomTab(it) })
		viewModel.navigationVisible.observe(this, { binding.bottomNav.setVisible(it) })

		binding.subscriptionEnded.button.setOnClickListener { openBillingPage(it) }
		binding.trialEnded.button.setOnClickListener { openPlansPage(it) }

		// run() executes immediately on the main thread; no new thread is created.
		Runnable { startMessageService() }.run()

		// Every creation of this activity refreshes all home-screen widgets.
		WidgetUpdater.INSTANCE.updateAllWidgets(this)
	}
}
