/*
 * Shows the signed-in user's profile settings: the avatar, or a round add-photo button when there
 * is none, the email as a read-only row, and a row that opens ChangePasswordActivity. Tapping the
 * avatar or the button opens the image picker. The camera or gallery result comes back through
 * onActivityResult, is decoded into a Bitmap and goes to uploadAvatar, which shows it at once and
 * starts an AvatarUploadTask on the serial executor. onCreate needs a login in the DataService;
 * without one it logs the user out and returns before any view is wired.
 */
package com.lanteto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.activity.task.AvatarUploadTask;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.service.DataService;
import com.lanteto.fragment.SessionHelper;
import com.lanteto.util.ImagePickerHelper;
import com.lanteto.util.ViewUtils;
import com.lanteto.model.User;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountSettingsActivity extends BaseActivity implements View.OnClickListener {
    
    static final Logger log = LoggerFactory.getLogger(AccountSettingsActivity.class);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        // Pads the root by the status bar height, because BaseActivity makes the status bar
        // translucent and content would otherwise draw under it.
        findViewById(R.id.rootView).setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);
        Analytics.getInstance().trackScreen("Profile settings");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.f(true);
        ab.d(true);
        ab.e(true);
        ab.g(false);

        DataService service = ((DataboxApplication)this.getApplication()).getDataService();
        // With no login there is no user to show, so the early return leaves the layout with no
        // texts or click listeners after the logout call.
        if (service.getLogin() == null) {
            SessionHelper.logout(getApplicationContext());
            return;
        }
        
        User user = service.getLogin().getUser();
        String email = new ActivityCounter(this).getEmail();
        
        View photoButton = findViewById(R.id.account_profile_view_addphoto);
        ImageView avatar = (ImageView) findViewById(R.id.account_avatar);
        // A null avatar and an empty avatar string both count as no avatar, so exactly one of the
        // two views is visible: the loaded image or the add-photo button.
        if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
            photoButton.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            ImagePickerHelper.loadAvatar(this, avatar, user.getName(), user.getAvatar());
        } else {
            avatar.setVisibility(View.GONE);
            photoButton.setVisibility(View.VISIBLE);

            // Gives the add-photo button a grey oval background built in code.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            shapeDrawable.getPaint().setColor(Color.parseColor("#999999"));
            photoButton.setBackgroundDrawable(shapeDrawable);
        }
        // Both views share one listener, so the picker opens from whichever view is showing,
        // including after uploadAvatar swaps them.
        avatar.setOnClickListener(avatarClickListener);
        photoButton.setOnClickListener(avatarClickListener);
        
        View emailView = findViewById(R.id.account_email);
        ((TextView)emailView.findViewById(R.id.settings_item_title)).setText("Email Address");
        ((TextView)emailView.findViewById(R.id.settings_item_subTitle)).setText(email);
        // The email row only displays a value; the change-password row below is the only one
        // routed to this activity's onClick.
        emailView.setClickable(false);
        
        View changePasswordView = findViewById(R.id.account_changepassword);
        ((TextView)changePasswordView.findViewById(R.id.settings_item_title)).setText("Change Password");
        changePasswordView.findViewById(R.id.settings_item_subTitle).setVisibility(View.GONE);
        changePasswordView.setClickable(true);
        changePasswordView.setOnClickListener(this);
        
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    private AvatarUploadTask.AvatarUploadListener avatarUploadListener =  new AvatarUploadTask.AvatarUploadListener() {
        @Override
        public void onAvatarUploaded(String url, Bitmap avatarBitmap) {
        }
    };

    final View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImagePickerHelper.showPicker(AccountSettingsActivity.this);
        }
    };

    /**
     * The screen changes before the upload finishes: the picked bitmap replaces the add-photo
     * button right away. SERIAL_EXECUTOR runs tasks one after another in submission order, so
     * picking twice queues the second upload behind the first. RESULT_OK is set for a caller that
     * started this screen for a result once an upload has been started.
     */
    private void uploadAvatar(Bitmap bitmap) {
        ((ImageView)findViewById(R.id.account_avatar)).setImageBitmap(bitmap);
        findViewById(R.id.account_profile_view_addphoto).setVisibility(View.GONE);
        findViewById(R.id.account_avatar).setVisibility(View.VISIBLE);

        new AvatarUploadTask(this, bitmap, avatarUploadListener).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);


        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        // A camera result carries a small Bitmap in the "data" extra. Any result other than
        // RESULT_OK, such as a cancelled capture, does nothing, and the return keeps this request
        // away from super.
        if (requestCode == ImagePickerHelper.REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {uploadAvatar(bitmap);}
            }
            return;
        }

        // A gallery result carries a content Uri that is opened through the ContentResolver and
        // decoded, and try-with-resources closes the stream afterwards. A null bitmap from an
        // undecodable image is skipped, and any failure to open or decode is only logged at debug
        // level.
        if (requestCode == ImagePickerHelper.REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = data.getData();
                try (InputStream stream = getContentResolver().openInputStream(imageUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(
                            stream
                    );
                    if (bitmap != null) {uploadAvatar(bitmap);}
                } catch(Exception exc) {
                    log.debug(exc.getLocalizedMessage(), exc);
                }
            }
            return;
        }

        // Request codes other than camera and gallery go to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.account_changepassword) {
            Intent mainIntent = new Intent(this, ChangePasswordActivity.class);
            startActivity(mainIntent);
        }
    }
}
