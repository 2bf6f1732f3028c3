/*
 * Starts the login flow by asking the SDK for an existing login: with none, it reveals the
 * navigation host and hides the splash view; with one, it navigates to main and finishes itself.
 */
package com.lanteto.ui.login

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.navigation.Navigation
import com.lanteto.DataboxApplication
import com.lanteto.R
import com.lanteto.view.LoaderDrawable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NewLoginActivity : Hilt_NewLoginActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_login)

        val loader = LoaderDrawable(resources, "")
        // A null login is treated as not signed in.
        val session = (application as DataboxApplication).getSdk().getLogin()
        loader.stop()
        if (session == null) {
            findViewById<View>(R.id.nav_host_fragment)!!.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.splash)!!.visibility = View.GONE
        } else {
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(
                R.id.main,
            )
            // Finishing removes this activity, so going back from main does not return to login.
            finish()
        }
    }

    companion object {
    }
}
