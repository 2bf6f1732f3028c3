/*
 * Handles a link that should carry a verifyToken query parameter. onCreate reads the intent's URI,
 * shows a toast saying whether a non-blank token was found, and then always opens the login screen
 * and finishes, so no password is changed here.
 */
package com.lanteto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.lanteto.ui.common.BaseActivity;
import com.lanteto.ui.login.NewLoginActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgottenPasswordActivity extends BaseActivity
{

	private static final Logger LOGGER = LoggerFactory
		.getLogger(ForgottenPasswordActivity.class);

	private void navigateToLogin()
	{
		startActivity(new Intent(this, NewLoginActivity.class));
		// Finishing takes this screen off the back stack, so leaving login does not return here.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Uri data = this.getIntent().getData();

		if (data != null)
		{
			String verifyToken = data.getQueryParameter("verifyToken");
			// A token of only whitespace counts as missing and takes the "not correct" branch, the
			// same as an absent parameter.
			if (verifyToken != null && !"".equals(verifyToken.trim()))
			{
				Toast.makeText(getApplicationContext(),
					"I will be able to change the password one day",
					Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "The URL was not correct",
					Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(),
				"There is no data and we cannot get the verification token",
				Toast.LENGTH_LONG).show();
		}

		// Runs on every path, so the toast stays visible over the login screen.
		navigateToLogin();
	}

	@Override
	public void onBackPressed()
	{
		// Back navigation is ignored on this screen
	}

}
