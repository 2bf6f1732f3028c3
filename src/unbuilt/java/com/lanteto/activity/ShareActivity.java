/*
 * Shows a full-screen share overlay over the screenshot held by ScreenshotHelper, using intent
 * extras for the board and block it refers to. onCreate blurs the screenshot into the background.
 * A runnable posted after the first layout records button positions and fans the comment, alert
 * and invite buttons out from the floating button. Email stamps the date and board name onto the
 * screenshot, saves it as a JPEG in the external cache and attaches it to a mail chooser, while
 * comment and invite start their own activities, and each of these three finishes the overlay.
 * Back and the remaining taps run the close animation, whose end finishes the activity without a
 * transition.
 */
package com.lanteto.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.android.tracking.ActivityTracker;
import com.lanteto.fragment.FragmentArgs;
import com.lanteto.model.Comment;
import com.lanteto.service.DataService;
import com.lanteto.util.ScreenshotHelper;
import com.lanteto.view.FontView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShareActivity extends Activity implements View.OnClickListener {

    static final Logger logger = LoggerFactory.getLogger(ShareActivity.class);

    /**
     * Uploads one bitmap. The PNG bytes are produced in the constructor, so the bitmap is read
     * only on the constructing thread, and run can execute on another thread.
     */
    public static class ScreenshotUploader implements Runnable {

        /**
         * run calls onSuccess with the service's string response or onFailure with the caught
         * exception. An exception thrown inside onSuccess also reaches onFailure, because both
         * calls share one try block.
         */
        public interface UploadCallback {

            void onSuccess(String url);

            void onFailure(Exception ex);
        }

        private final Context context;
        private final ByteArrayOutputStream pngStream;
        private final UploadCallback callback;

        static {
            LoggerFactory.getLogger(ScreenshotUploader.class);
        }

        public ScreenshotUploader(Context context, UploadCallback callback, Bitmap image) {
            this.context = context;
            this.callback = callback;

            pngStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, pngStream);
        }

        @Override
        public void run() {
            // The application context must be the DataboxApplication instance, or this cast throws
            // outside the try and no callback is made.
            DataService service = ((DataboxApplication) context.getApplicationContext()).getDataService();
            try {
                String response = service.uploadImage(pngStream.toByteArray());

                callback.onSuccess(response);
            } catch (Exception ex) {
                callback.onFailure(ex);
            }
        }
    }

    /**
     * Set in onCreate from ScreenshotHelper and later overwritten in place by drawScreenshotView;
     * it is null when the helper has no screenshot.
     */
    public Bitmap screenshot = null;
    /**
     * These start empty, but a bundle without the keys sets them to null, which is why
     * shareByEmail checks for null.
     */
    public String boardName = "";
    public String blockName = "";
    public int blockId;

    /**
     * Shared across instances and built with the device locale. Three y letters still print the
     * full year, because only a count of two truncates it.
     */
    private static final SimpleDateFormat dateTimeFormat;
    private static final SimpleDateFormat dateFormat;
    /**
     * Captured once in onCreate, so the overlay stamp, file name and mail subject all show the
     * same moment.
     */
    private Date date;

    private Comment comment;

    static {
        dateTimeFormat = new SimpleDateFormat("MMM d. yyy HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("MMM d.", Locale.getDefault());
    }

    private FloatingActionButton fab;
    private ImageView closeButton;
    private View commentButton;
    private View alertButton;
    private View inviteButton;

    /**
     * collapsedY is the top of the floating button's parent and expandedY is the comment button's
     * translation from the layout. Both are read after the first layout pass in onCreate.
     */
    private float collapsedY;
    private float expandedY;

    /**
     * Fades the three buttons and moves each down by the distance from collapsedY to the bottom of
     * their parent, staggered at 100, 150 and 200 ms. Only the floating button's animation ends
     * the activity, so finish waits for its 50 ms delay plus 500 ms, and
     * overridePendingTransition(0, 0) drops the exit animation.
     */
    private void animateClose() {
        float translationY = ((View) alertButton.getParent()).getBottom();
        commentButton.animate().alpha(0f).setInterpolator(new AccelerateInterpolator()).setDuration(200).translationYBy(translationY - collapsedY);
        alertButton.animate().alpha(0f).setInterpolator(new AccelerateInterpolator()).setDuration(100).translationYBy(translationY - collapsedY);
        inviteButton.animate().alpha(0f).setInterpolator(new AccelerateInterpolator()).setDuration(150).translationYBy(translationY - collapsedY);

        fab.animate().alpha(1f).rotation(-180).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(50).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // The close icon fades and rotates in step with the floating button, with the same delay
        // and duration.
        closeButton.animate().alpha(0f).rotation(-180).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(50).setDuration(500);
    }

    /**
     * Returns to MainActivity with result_success set, bringing an existing instance forward
     * through REORDER_TO_FRONT instead of stacking a new one, then closes the overlay.
     */
    private DialogInterface.OnClickListener onMessageSent = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(ShareActivity.this, MainActivity.class);
            intent.putExtra("result_success", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Opens the invite screen tagged with source 'plus' and finishes the overlay right away.
     */
    private void inviteUsers() {
        Intent inviteIntent = new Intent(this, UserInviteActivity.class);
        inviteIntent.putExtra(UserInviteActivity.SCREEN_SOURCE_EXTRA, "plus");
        startActivityForResult(inviteIntent, UserInviteActivity.inviteRequestCode);
        finish();
    }

    /**
     * Composes the share image. It inflates the stamp layout unattached, passing the content view
     * only for layout params, fills in the date, board name and screenshot, then draws the whole
     * view back onto the screenshot bitmap.
     */
    private void drawScreenshotView() {
        View view = getLayoutInflater().inflate(R.layout.screenshot_view, (ViewGroup) this.findViewById(android.R.id.content), false);

        FontView tv = (FontView) view.findViewById(R.id.screenshotDateTime);
        tv.setText(dateTimeFormat.format(date));

        tv = (FontView) view.findViewById(R.id.screenshotConnectionName);
        tv.setText(boardName);

        ImageView iv = (ImageView) view.findViewById(R.id.screenshotImage);
        iv.setImageBitmap(screenshot);

        // The canvas wraps the screenshot itself, so the bitmap must be mutable, and its pixels
        // end up as the composed view.
        Canvas canvas = new Canvas(screenshot);
        // An unattached view has no size until it is measured and laid out; EXACTLY specs force it
        // to the bitmap's dimensions so the drawing covers the whole image.
        view.measure(View.MeasureSpec.makeMeasureSpec(screenshot.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenshot.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
    }

    /**
     * Places the three buttons at collapsedY, then animates each to translationY expandedY with an
     * overshoot, over 500, 300 and 400 ms after a 200 ms delay. Meanwhile the floating button dims
     * to 0.25 and turns 225 degrees.
     */
    private void animateOpen() {

        commentButton.setY(collapsedY);
        alertButton.setY(collapsedY);
        inviteButton.setY(collapsedY);

        commentButton.animate().alpha(1f).setInterpolator(new OvershootInterpolator()).setStartDelay(200).setDuration(500).translationY(expandedY);
        alertButton.animate().alpha(1f).setInterpolator(new OvershootInterpolator()).setStartDelay(200).setDuration(300).translationY(expandedY);
        inviteButton.animate().alpha(1f).setInterpolator(new OvershootInterpolator()).setStartDelay(200).setDuration(400).translationY(expandedY);

        fab.animate().alpha(0.25f).rotation(225).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(50).setDuration(500);

        // mutate gives this drawable its own state, so the white color filter does not tint other
        // users of the same icon resource.
        Drawable fabImage = getResources().getDrawable(R.drawable.icon_fab_plus).mutate();
        fabImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        closeButton.setImageDrawable(fabImage);

        // Rotating the plus icon by 225 degrees leaves it at an X over the dimmed floating button.
        closeButton.animate().alpha(1f).rotation(225).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(50).setDuration(500);
    }

    /**
     * Back never finishes directly; it plays the close animation, which finishes at its end.
     */
    @Override
    public void onBackPressed() {
        animateClose();
    }

    /**
     * The alert item, floating button, close icon and background all fall through to the close
     * animation, while comment and invite leave the overlay for another screen.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.shareItemEmail)
            shareByEmail();
        else if(v.getId() == R.id.shareItemComment) {
            openPostComment();
        }
        else if(v.getId() == R.id.shareItemInvite) {
            inviteUsers();
        } else
            animateClose();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance().logEvent("Share", null);

        screenshot = ScreenshotHelper.getInstance().getScreenshot();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Integer id = bundle.getInt("board_id");
            boardName = bundle.getString("board_name");
            blockName = bundle.getString("block_name");
            blockId = bundle.getInt("block_id");

            // Only the presence of the landscape key matters, not its value. Orientation is
            // requested before setContentView, and without extras it is left unchanged.
            if(bundle.containsKey(FragmentArgs.LANDSCAPE_KEY))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.setContentView(R.layout.activity_share);

        date = new Date();

        final FrameLayout layout = (FrameLayout) findViewById(R.id.shareLayout);

        // With no screenshot, the background stays as the layout defines it.
        if (screenshot != null) {
            Bitmap bp = blurBackground(screenshot);

            layout.setBackgroundDrawable(new BitmapDrawable(getResources(), bp));
        }

        FontView textView = (FontView) findViewById(R.id.shareTitle);
        textView.setText(boardName);



        commentButton = findViewById(R.id.shareItemComment);
        alertButton = findViewById(R.id.shareItemAlert);
        inviteButton = findViewById(R.id.shareItemInvite);
        fab = (FloatingActionButton) findViewById(R.id.fab_button);
        closeButton = (ImageView) findViewById(R.id.shareClose);


        commentButton.setOnClickListener(this);
        alertButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        fab.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The background itself is clickable, so a tap outside the buttons closes the overlay.
        layout.setOnClickListener(this);

        // Posting defers the reads until after the first layout, when getTop holds a real value;
        // before layout it is 0.
        layout.post(new Runnable() {
            @Override
            public void run() {
                collapsedY = ((View) fab.getParent()).getTop();
                expandedY = commentButton.getTranslationY();
                animateOpen();
            }
        });

    }

    @Override
    protected void onResume() {
        // Reports the resume to the tracker before the framework's own resume handling.
        ActivityTracker.onActivityResumed(this);
        super.onResume();
    }

    /**
     * The name is the board name, a space, the formatted date and time, then .jpg; with an empty
     * board name it starts with a space.
     */
    private String screenshotFileName() {
        return boardName + " " + dateTimeFormat.format(date) + ".jpg";
    }


    /**
     * Writes the bitmap as quality-100 JPEG into the app's external cache dir and replaces any
     * file of the same name. Every exception is swallowed. The File is assigned before writing, so
     * a failure during the write still returns it, while an earlier failure, such as
     * getExternalCacheDir returning null, returns null.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap, String filename) {
        File result = null;
        try {
            String location = context.getExternalCacheDir().getAbsolutePath() + "/";

            File dir = new File(location);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File f = new File(location, filename);
            result = f;
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            OutputStream fos = null;
            fos = new FileOutputStream(f);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                fos.close();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * drawScreenshotView must run first so the saved file carries the date and board stamp.
     */
    private void shareByEmail() {

        drawScreenshotView();
        File screenshotFile = saveBitmapToFile(this.getApplicationContext(), this.screenshot, screenshotFileName());

        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");

            // The subject uses the block name when the board name is null or empty, followed by
            // the short date.
            String title = boardName != null && !boardName.isEmpty() ? boardName : blockName;

            intent.putExtra(Intent.EXTRA_SUBJECT, title + ", " + dateFormat.format(date));
            // Uri.fromFile throws on a null file, and the Throwable catch turns that into a toast.
            Uri screenshotUri = Uri.fromFile(screenshotFile);
            if (screenshotUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            }

            Analytics.getInstance().logEvent("Email", null);

            this.startActivity(Intent.createChooser(intent, "Sending email"));
            // The overlay finishes right after starting the chooser, so returning from the mail
            // app does not show it again.
            this.finish();
        } catch (Throwable t) {
            Toast.makeText(this, "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands board, block and comment details to the comment screen with IMAGE_EXTRA set to true,
     * then finishes the overlay.
     */
    private void openPostComment() {
        Intent commentIntent = new Intent(getApplicationContext(), PostCommentActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(PostCommentActivity.BOARD_NAME_EXTRA, boardName);
        bundle.putString(PostCommentActivity.BLOCK_NAME_EXTRA, blockName);
        bundle.putInt(PostCommentActivity.BLOCK_ID_EXTRA, blockId);
        bundle.putBoolean(PostCommentActivity.IMAGE_EXTRA, true);
        bundle.putSerializable(PostCommentActivity.COMMENT_EXTRA, comment);

        commentIntent.putExtras(bundle);
        startActivity(commentIntent);
        finish();
    }

    /**
     * Scales the screenshot with a factor of 0.5 and blurs the result in place with RenderScript's
     * intrinsic blur. Blurring the smaller copy costs less, and it looks softer once stretched
     * over the background.
     */
    public Bitmap blurBackground(Bitmap inputBitmap)
    {
        float radius = 0.5f;
        float scaleFactor = radius;

        Bitmap outputBitmap = ScreenshotHelper.getInstance().scaleBitmap(inputBitmap, scaleFactor);
        RenderScript rs = RenderScript.create(this);
        // U8_4 means four unsigned bytes per pixel, the element that matches an ARGB_8888 bitmap.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, outputBitmap);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        theIntrinsic.setRadius(25f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Copies the blurred pixels over the scaled copy, which is returned; the RenderScript
        // objects are then destroyed to free their native memory.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }
}
