/*
 * Scales a bitmap up so its shorter side is at least 150 px, encodes it as PNG, writes it to a
 * private file named after the logged-in user, then uploads the same bytes through the session,
 * all inside doInBackground. Once the file is written, the listener is called on the main thread
 * before the upload starts, so it gets the picture even if the upload then fails. A successful
 * upload copies the returned avatar onto the login, which is then saved again; any exception is
 * logged and kept in exception instead of being thrown.
 */
package com.lanteto.ui.activity.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.lanteto.DataboxApplication;
import com.lanteto.data.PreferencesSessionStore;
import com.lanteto.data.DataboxSession;
import com.lanteto.model.Login;
import com.lanteto.model.User;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AvatarUploadTask extends AsyncTask<Void, Void, Void> {
    static final Logger LOG = LoggerFactory.getLogger(AvatarUploadTask.class);
    protected Context context;
    private Bitmap img;
    private OnAvatarSavedListener listener;

    /**
     * Null unless a step fails; a failure while closing the file replaces any earlier error.
     */
    protected Exception exception;


    public AvatarUploadTask(Context context, Bitmap img, OnAvatarSavedListener listener) {
        this.context = context;
        this.img = img;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params1) {
        DataboxApplication app = (DataboxApplication) context.getApplicationContext();
        DataboxSession ds = app.getSession();
        Login l = ds.getLogin();

        // With no image the task does nothing and leaves exception null.
        if (img != null) {
            int width = img.getWidth();
            int height = img.getHeight();
            int min = Math.min(width, height);

            // upscale so that the shorter side is at least 150 px
            if (min < 150) {
                // Example: 100 x 300 gives a multiplier of 1.5 and becomes 150 x 450; 200 x 120
                // takes the else branch with 1.25 and becomes 250 x 150; a square image also takes
                // the else branch.
                if (width < height) {
                    float multiplier = 150f / width;
                    img = Bitmap.createScaledBitmap(img, 150, (int) (height * multiplier), false);
                } else {
                    float multiplier = 150f / height;
                    img = Bitmap.createScaledBitmap(img, (int) (width * multiplier), 150, false);
                }
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            img.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // Each save for the same user overwrites the same file.
            final String filename = l.getUser().getName() + ".png";
            byte[] bytes = stream.toByteArray();

            FileOutputStream outputStream = null;
            try {
                outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
                outputStream.write(bytes);
                if (listener != null) {
                    // Fixes the bitmap at post time, since the runnable runs later and the catch
                    // block may set img to null.
                    final Bitmap saved = img;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAvatarSaved(filename, saved);
                        }
                    });
                }

                // Runs after the listener was notified; an exception here or later lands in the
                // catch block.
                User u = ds.uploadAvatar(bytes);

                l.getUser().setAvatar(u.getAvatar());

                PreferencesSessionStore store = new PreferencesSessionStore(context.getApplicationContext());
                store.saveLogin(l);
            } catch (Exception e) {
                LOG.error(e.getLocalizedMessage(), e);
                exception = e;
                img = null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        exception = e;
                        LOG.error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }

        return null;
    }

    public interface OnAvatarSavedListener {
        void onAvatarSaved(String path, Bitmap img);
    }
}
