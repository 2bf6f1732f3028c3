/*
 * Lets the user send a comment, with an optional annotated screenshot, to chosen recipients.
 * onCreate loads the screenshot from ScreenshotHelper, sets up a recipients field that turns typed
 * emails of known users into mention spans, and adds a drawing overlay whose strokes go into
 * editBitmap. Closing the editor makes that edited bitmap the image to send, while removing the
 * image clears imageVisible so sending skips the upload. sendComment checks recipients and text,
 * sets the sending flag and calls sendWithImage, which either uploads the picture on a new thread
 * before calling sendMessage or calls sendMessage directly on one. sendMessage posts the message,
 * logs an analytics event and returns to MainActivity.
 */
package com.lanteto.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.androidplotLegacy.e.e_2;
import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.adapter.UserMentionAdapter;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.dialog.AlertDialogBuilder;
import com.lanteto.fragment.FragmentArgs;
import com.lanteto.fragment.users.UserListFragment;
import com.lanteto.model.ActivityMessage;
import com.lanteto.model.ActivityMessageContent;
import com.lanteto.model.User;
import com.lanteto.service.DataService;
import com.lanteto.util.FontLoader;
import com.lanteto.util.ScreenshotHelper;
import com.lanteto.view.MentionEditTextView;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the focus listener for the recipients field, as the selection callback for the user
 * list, and as the toolbar menu handler.
 */
public class PostCommentActivity extends AppCompatActivity implements View.OnFocusChangeListener, UserListFragment.OnUserSelectedListener, Toolbar.OnMenuItemClickListener {

    static final Logger LOG = LoggerFactory.getLogger(FragmentArgs.class);

    /**
     * Intent extra keys; of these, onCreate reads only COMMENT_FROM_LANDSCAPE and SOURCE_EXTRA,
     * and the latter becomes the analytics "source" property.
     */
    public static String BOARD_NAME_EXTRA = "boardNameExtra";
    public static String BLOCK_NAME_EXTRA = "blockNameExtra";
    public static String BLOCK_ID_EXTRA = "blockIdExtra";
    public static String IMAGE_EXTRA = "imageExtra";
    public static String COMMENT_EXTRA = "commentExtra";
    public static String COMMENT_FROM_LANDSCAPE = "commentFromLandscape";
    public static String SOURCE_EXTRA = "sourceExtra";
    /**
     * Shared "yyyy-MM-dd HH:mm:ss" formatter in the device locale, switched to UTC by the static
     * block below.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Set when a send starts and cleared when it ends or fails, so taps on send while a request is
     * running are ignored.
     */
    private boolean sending;

    private DataService dataService;
    private Context context;
    private MentionEditTextView recipientsInput;
    private EditText messageInput;
    private View imageContainer;
    /**
     * originalImage is the untouched screenshot used to reset the canvas; currentImage is what
     * gets sent, and it is replaced by editBitmap once the editor is closed.
     */
    private Bitmap originalImage;
    private Bitmap currentImage;
    private ImageView editImageView;
    /**
     * Bitmap the user draws on, with the same size and config as originalImage; editCanvas writes
     * into it and editImageView displays it.
     */
    private Bitmap editBitmap;
    private Canvas editCanvas;
    private Paint brushPaint;
    /**
     * Identity transform, so the original is copied at 0,0 with no scaling.
     */
    private Matrix identityMatrix;

    /**
     * Previous and current touch points, already mapped into bitmap coordinates by the touch
     * listener.
     */
    private float lastX = 0;
    private float lastY = 0;
    private float currentX = 0;
    private float currentY = 0;

    private boolean drawingEnabled = true;

    /**
     * True while the image is part of the comment; openImageEditor and sendWithImage check it, and
     * removal or undo flips it.
     */
    private boolean imageVisible;
    private String source;

    private ProgressDialog progressDialog;
    private View addUserButton;
    private UserMentionAdapter userAdapter;

    /**
     * Hides the image and offers an Undo snackbar that brings it back through showImage, so a
     * removal can be reversed while the snackbar is shown.
     */
    private final View.OnClickListener removeImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideImage();

            Snackbar.make(imageContainer, "Image removed", Snackbar.LENGTH_LONG).setAction("Undo", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImage();
                }
            }).show();
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes an open image editor, which also keeps the drawing as the image to
        // send, and only otherwise leaves the activity.
        if (findViewById(R.id.comment_edit).getVisibility() == View.VISIBLE) {
            hideEditor();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getBoolean(COMMENT_FROM_LANDSCAPE, false);
            source = extras.getString(SOURCE_EXTRA, "");
        }

        originalImage = ScreenshotHelper.getInstance().getScreenshot();
        // A blank 200x200 fallback ensures the edit bitmap and canvas below always have a source
        // to size from and copy.
        if (originalImage == null) originalImage = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);

        // The image starts out included; only the remove button clears this.
        imageVisible = true;

        setContentView(R.layout.fragment_post_comment);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_post_comment);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dataService = ((DataboxApplication) getApplication()).getDataService();
        context = this;

        // Find the views and bind the listeners
        imageContainer = findViewById(R.id.comment_main_image_container);
        addUserButton = findViewById(R.id.message_comment_adduser);
        messageInput = (EditText) findViewById(R.id.message_comment_message);
        messageInput.setTypeface(FontLoader.loadFont(context, "roboto-regular.ttf"));

        recipientsInput = (MentionEditTextView) findViewById(R.id.message_comment_to);
        recipientsInput.setOnFocusChangeListener(this);
        List<User> users = dataService.getUsers();
        userAdapter = new UserMentionAdapter(this, users, R.layout.users_list_item);
        recipientsInput.setAdapter(userAdapter);
        recipientsInput.setTypeface(FontLoader.loadFont(context, "roboto-regular.ttf"));
        recipientsInput.setTokenizer (new UserMentionAdapter.MentionTokenizer());
        recipientsInput.setThreshold (3);
        recipientsInput.setMentionSpan(UserMentionAdapter.MentionSpan.class);
        recipientsInput.setOverScrollMode (View.OVER_SCROLL_NEVER);
        recipientsInput.addTextChangedListener(new TextWatcher() {
            // Mention spans touched by the pending edit, captured before the change and used after
            // it.
            UserMentionAdapter.MentionSpan[] mentionSpans;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s instanceof SpannableStringBuilder) {
                    // Captures the mention spans that overlap the changed range plus one character
                    // after it.
                    mentionSpans = ((SpannableStringBuilder)s).getSpans(start, start + count + 1, UserMentionAdapter.MentionSpan.class);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes each captured mention whole, so editing any part of it deletes it; e.g.
                // in "Ann, " with the span over "Ann,", deleting the comma leaves a span over
                // "Ann", which is then removed and its text cleared, leaving " ".
                UserMentionAdapter.MentionSpan[] spans = mentionSpans;
                if (spans != null && spans.length > 0 && s.length() > 0) {
                    for (int i = 0; i < spans.length; i++) {
                        int start = s.getSpanStart(spans[i]);
                        int end = s.getSpanEnd(spans[i]);
                        // Spans that are already detached report a start of -1, so stale entries
                        // left in mentionSpans from an earlier edit are skipped here.
                        if (start >= 0 && start <= end) {
                            s.removeSpan(spans[i]);
                            s.replace(start, end, "");
                        }
                    }
                }
                // After this clean-up, typed emails of known users are turned into mention spans.
                linkMentions(s);
                // The add-user button shows only while at least one mention span or raw email
                // remains; INVISIBLE keeps its layout space.
                if (s.getSpans(0, s.length(), UserMentionAdapter.MentionSpan.class).length > 0 || extractEmails(s.toString()).size() > 0) {
                    addUserButton.setVisibility(View.VISIBLE);
                } else {
                    addUserButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        dataService = ((DataboxApplication) getApplication()).getDataService();
        recipientsInput.requestFocus();

        ((ImageView) findViewById(R.id.comment_main_image)).setImageBitmap(originalImage);
        ((ImageView) findViewById(R.id.comment_main_image)).getDrawable().setColorFilter(getResources().getColor(R.color.black_opacity_50), PorterDuff.Mode.DARKEN);

        // Until the editor is closed, the unedited screenshot is what would be sent.
        currentImage = originalImage;

        // Same width, height and config as the screenshot, so drawing coordinates map one-to-one
        // onto it.
        editBitmap = Bitmap.createBitmap(currentImage.getWidth(), originalImage.getHeight(), originalImage.getConfig());

        editImageView = (ImageView) findViewById(R.id.comment_edit_image);
        editImageView.setImageBitmap(editBitmap);
        editCanvas = new Canvas(editBitmap);

        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setColor(getResources().getColor(R.color.comment_edit_brush));
        brushPaint.setStrokeWidth(e_2.a(4.0F));

        identityMatrix = new Matrix();

        //draw main image into editing canvas
        editCanvas.drawBitmap(originalImage, identityMatrix, brushPaint);

        editImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                int pointerIndex = event.getActionIndex();

                // Touch position in view pixels for the pointer of this event.
                float[] rawPoints = new float[] {event.getX(pointerIndex), event.getY(pointerIndex)};

                // Maps view coordinates into bitmap coordinates by inverting the image view's
                // matrix and adding its scroll offset; e.g. with the bitmap shown at twice its
                // size and no scroll, a touch at (100, 50) lands on bitmap point (50, 25).
                Matrix inverse = new Matrix();
                editImageView.getImageMatrix().invert(inverse);
                inverse.postTranslate( editImageView.getScrollX(),  editImageView.getScrollY());
                inverse.mapPoints(rawPoints);

                float scaledX = rawPoints[0];
                float scaledY = rawPoints[1];

                switch (action) {
                    // Down only records the start point; a tap without movement draws nothing.
                    case MotionEvent.ACTION_DOWN:
                        lastX = scaledX;
                        lastY = scaledY;
                        break;

                    // Each move draws a segment from the last point and then advances the last
                    // point, so consecutive segments join into one stroke.
                    case MotionEvent.ACTION_MOVE:
                        currentX = scaledX;
                        currentY = scaledY;

                        if (drawingEnabled) {
                            editCanvas.drawLine(lastX, lastY, currentX, currentY, brushPaint);
                            // force update
                            editImageView.invalidate();
                        }

                        lastX = currentX;
                        lastY = currentY;

                        break;

                    // Up draws the final segment to the release point; the next down resets the
                    // start point.
                    case MotionEvent.ACTION_UP:
                        currentX = scaledX;
                        currentY = scaledY;

                        if (drawingEnabled) {
                            editCanvas.drawLine(lastX, lastY, currentX, currentY, brushPaint);
                            editImageView.invalidate();
                        }
                }

                // Consuming the event keeps move and up events coming to this listener.
                return true;
            }
        });

        imageContainer.findViewById(R.id.coment_main_remove).setOnClickListener(removeImageListener);

        // Tapping the preview opens the editor, which openImageEditor allows only while the image
        // is included.
        imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageEditor();
            }
        });

        findViewById(R.id.comment_edit_eraser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws the original at 0,0 over the strokes, resetting the canvas to the
                // screenshot.
                editCanvas.drawBitmap(originalImage, identityMatrix, brushPaint);
                editImageView.invalidate();
            }
        });

        // Saving only closes the editor; hideEditor is what makes the drawing the image to send.
        findViewById(R.id.comment_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditor();
            }
        });

        addUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserList();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both send items lead to sendComment, which ignores calls while a send is running.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_send:
            case R.id.action_send_icon:
                sendComment();
                return true;
            case R.id.action_users:
                openUserList();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private List<String> extractEmails(String source) {
        List<String> result = new ArrayList<>();
        String regex = "[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(source);
        while (m.find()) {
            result.add(m.group());
        }

        return result;
    }

    private void openImageEditor() {

        // The editor cannot open once the image has been removed.
        if (imageVisible) {
            findViewById(R.id.comment_edit).setVisibility(View.VISIBLE);
            setFullscreen(true);
            findViewById(R.id.comment_edit).requestFocus();

            // The soft keyboard is hidden while the drawing overlay is up.
            hideKeyboard(imageContainer);
        }
    }

    private void sendComment() {

        // Ignores a second send while one is in flight.
        if (sending) return;

        // Recipients come from two places, the user behind each mention span and any raw email
        // still in the text, with no de-duplication.
        Editable mentionEditable = recipientsInput.getText();
        List<String> userEmails = new ArrayList<>();
        UserMentionAdapter.MentionSpan[] mentions = mentionEditable.getSpans(0, mentionEditable.length(), UserMentionAdapter.MentionSpan.class);
        for (int i = 0; i < mentions.length; i++) {
            User u = mentions[i].getUser();
            userEmails.add(u.getEmail());
        }
        userEmails.addAll(extractEmails(mentionEditable.toString()));

        // At least one recipient and a non-blank message are required; each failure shows a dialog
        // and leaves the flag unset, so the user can try again.
        if (userEmails.size() < 1) {
            new AlertDialogBuilder(context).setMessage(R.string.empty_comment_to).setPositiveButton("OK").show();
            return;
        }

        String message = messageInput.getText().toString();

        if (message == null || "".equals(message.trim())) {
            new AlertDialogBuilder(context).setMessage(R.string.empty_comment_message).setPositiveButton("OK").show();
            return;
        }

        // Set before the background work starts; sendMessage and the upload callbacks clear it.
        sending = true;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Sending message");
        progressDialog.isIndeterminate();
        progressDialog.show();
        // currentImage is the edited bitmap if the editor was closed, otherwise the screenshot.
        sendWithImage(message, currentImage, userEmails);


    }

    /**
     * Fades the container out and sets it GONE only when the fade ends, while imageVisible drops
     * at once so an immediate send skips the upload.
     */
    private void hideImage() {
        imageContainer.animate()
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageContainer.setVisibility(View.GONE);
                    }
                });

        imageVisible = false;
    }

    /**
     * Swaps the preview to the edited bitmap with the same darkening filter used at start, and
     * makes that bitmap the image to send.
     */
    private void hideEditor() {
        findViewById(R.id.comment_edit).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.comment_main_image)).setImageBitmap(editBitmap);
        ((ImageView) findViewById(R.id.comment_main_image)).getDrawable().setColorFilter(getResources().getColor(R.color.black_opacity_50), PorterDuff.Mode.DARKEN);
        currentImage = editBitmap;

        setFullscreen(false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Clears recipient focus, builds a UserListFragment with the current users and passes it to
     * fragment transaction calls on the users_fragment container; focus then moves to the image
     * container with the keyboard hidden. A chosen user comes back through onUserSelected.
     */
    private void openUserList() {
        recipientsInput.clearFocus();

        final UserListFragment userListFragment = new UserListFragment();
        userListFragment.setUsers(dataService.getUsers());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.a(R.id.users_fragment, userListFragment);
        transaction.a("");
        transaction.a();

        hideKeyboard(imageContainer);
        imageContainer.requestFocus();
    }

    private void showImage() {
        imageContainer.setVisibility(View.VISIBLE);
        // Clearing the listener stops hideImage's GONE-on-end listener from carrying over into
        // this fade-in, so undo leaves the image visible.
        imageContainer.animate().alpha(1f).setListener(null);
        imageVisible = true;
    }

    private void hideKeyboard(View v) {
        // A null view is ignored.
        if (v != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and leaves every other window flag as it was.
     */
    private void setFullscreen(boolean enable) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (enable) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        getWindow().setAttributes(attrs);
    }

    /**
     * With the image included, the bitmap goes to ShareActivity.ScreenshotUploader on a new thread
     * and the message is sent from its callback; without the image, sendMessage runs directly on a
     * new thread with no image URL. usernames holds the emails gathered in sendComment.
     */
    private void sendWithImage(final String message, Bitmap imageBitmap, final List<String> usernames) {

        if (imageVisible) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, bos);
            bos.toByteArray();

            new Thread(new ShareActivity.ScreenshotUploader(getApplicationContext(),
                    new ShareActivity.ScreenshotUploader.UploadCallback() {

                @Override
                public void onSuccess(String uploadedImageUrl) {
                    String url = uploadedImageUrl;
                    // A null URL ends the attempt on the UI thread, dismissing progress and
                    // clearing sending but keeping the screen open, so the user can send again.
                    if (url == null) {
                        LOG.error("No media link in response!!");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                sending = false;
                            }
                        });
                        return;
                    }

                    if (url != null) {
                        sendMessage(message, url, usernames);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed upload shows the exception message, clears sending and closes the
                    // activity.
                    showError(e.getMessage());
                }

                private void showError(final String msg) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            sending = false;
                            finish();
                        }
                    });
                }
                }, imageBitmap)).start();
        }
        else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendMessage(message, (String) null, usernames);
                }
            }).start();
        }
    }

    /**
     * Builds the message with the image URL only when one is present, plus the recipients and type
     * 6, records a "Share" analytics event and posts the message. It then brings MainActivity
     * forward and finishes.
     */
    private void sendMessage(String message, String imageUrl, final List<String> usernames) {

        ActivityMessage activityMessage = new ActivityMessage();
        ActivityMessageContent content = new ActivityMessageContent();

        if (imageUrl != null) {
            content.setImage(imageUrl);
        }
        content.setMessage(message);

        activityMessage.setUsers(usernames);
        activityMessage.setContent(content);
        activityMessage.setType(6);

        // Send an analytics event.
        Map<String, Object> properties = new HashMap<>();
        properties.put("source", source);
        String recepients = "";
        for (Iterator<String> it = usernames.iterator(); it.hasNext(); ) {
            recepients += it.next();
            if (it.hasNext()) {
                recepients += ",";
            }
        }
        properties.put("recepients", recepients);
        Analytics.getInstance().trackEvent("Share", properties);

        dataService.postMessage(activityMessage);

        Intent i = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an already running MainActivity forward instead of stacking a
        // new one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        progressDialog.dismiss();
        startActivity(i);
        finish();
        sending = false;
    }

    /**
     * Appends "Name, " with a mention span over the name and comma but not the trailing space,
     * preceded by a space when the field already has text; e.g. with "Ann, " present and Bob
     * chosen, the text becomes "Ann,  Bob, ".
     */
    @Override
    public void onUserSelected(User user) {
        onBackPressed();
        String userMentionName = user.getName() + ", ";
        Spannable span = new SpannableString(userMentionName);
        span.setSpan(new UserMentionAdapter.MentionSpan(FontLoader.loadFont(context, "roboto-regular-bold.ttf"), user), 0, span.length() - 1, 0);
        if (recipientsInput.getText().length() > 0) recipientsInput.append(" ");
        recipientsInput.append(span);
    }

    private void linkMentions(Editable s) {
        List<String> mentionIds = extractEmails(s.toString());

        for (String email : mentionIds) {
            List<User> users = dataService.getUsers();
            if (users != null) {
                for (User u : users) {
                    if (u.getEmail().equals(email)) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(u.getName() + ", ");
                        ssb.setSpan(new UserMentionAdapter.MentionSpan(FontLoader.loadFont(context, "roboto-regular-bold.ttf"), u), 0, ssb.length() - 1, 0);
                        // The position is looked up in the current text because earlier
                        // replacements in this loop shift offsets.
                        int start = s.toString().indexOf(email);
                        if (start >= 0) {
                            s.replace(start, start + email.length(), ssb);
                        }
                    }
                }
            }
        }
    }
}
