/*
 * When a broadcast carries an ACTION_COMMAND extra equal to GET_USERS, runs a user fetch task with
 * the DataService passed to the constructor; any other command value is ignored.
 */
package com.lanteto.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanteto.activity.LoginActivity;
import com.lanteto.service.DataService;

public class CommandBroadcastReceiver extends BroadcastReceiver {

    private final DataService repository;

    public CommandBroadcastReceiver(final DataService repository) {
        this.repository = repository;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionName = intent.getExtras().getString("ACTION_COMMAND");
        if ("GET_USERS".equals(actionName)) {
            new LoginActivity.UserFetchTask(context, repository).execute();
        }
    }

}
