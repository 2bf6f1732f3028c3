/*
 * Builds initials avatars on a colored background, shows a dialog for picking a profile photo from
 * the gallery or the camera, and puts either the avatar or a downloaded photo into an ImageView.
 * createAvatar inflates a layout, sets its color and text, lays it out off screen and captures it
 * as a bitmap. The last name and bitmap are kept in static fields, so a repeat call with that name
 * returns the same bitmap. showUploadDialog launches a picker with GALLERY_REQUEST or
 * CAMERA_REQUEST, and the activity's result handling must match those codes.
 */
package com.lanteto.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lanteto.R;
import com.lanteto.view.FontView;

import org.apache.commons.lang3.StringUtils;

public class AvatarHelper {
    public static int GALLERY_REQUEST = 7992;
    /**
     * The background palette; a given name string always maps to the same entry through its hash.
     */
    private static int[] AVATAR_COLORS = {-15066598, -14342617, -9999501, -12948860, -15771000, -14916713, -15452576, -15444898,
            -14793447, -12621230, -10255227, -12042951, -5883883, -2993620, -8445918, -7594437, -8897707, -9889458,
            -12245419, -14275015};
    /**
     * This is a single-entry cache: only the most recent name and its bitmap are kept, and the
     * name is stored after upper-casing.
     */
    private static Bitmap cachedAvatar;
    private static String cachedName;
    public static int CAMERA_REQUEST = 7991;

    /**
     * Fills the given ListView with two choices, wraps it in a dialog with a centered custom title
     * and a Cancel button, shows the dialog and returns it. showUploadDialog's click handler
     * relies on the item order: 0 is the gallery and 1 is the camera.
     */
    private static AlertDialog showPhotoSourceDialog(final ListView listView) {
        Context context = listView.getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] s = new String[]{"Choose existing", "Take a photo"};
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.settings_list_item_shareus, s));
        TextView textView = new TextView(context);
        textView.setText("Upload Profile Picture");
        textView.setPadding(10, 30, 10, 30);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);

        builder.setCustomTitle(textView);
        builder.setView(listView);
        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static Bitmap createAvatar(String name, LayoutInflater layoutInflater) {
        if (name == null) {
            return null;
        }

        if (name.equals(cachedName) && cachedAvatar != null) {
            return cachedAvatar;
        }

        // The color comes from the hash before upper-casing, so differently cased spellings can
        // get different colors. For example, a hash of 45 with 20 colors picks index 5.
        int randomColor = AVATAR_COLORS[Math.abs(name.hashCode()) % AVATAR_COLORS.length];

        name = name.toUpperCase();
        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.generated_avatar, null);

        layout.setBackgroundColor(randomColor);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Two or more words give the first letters of the first two words; for example, "MARY ANN
        // SMITH" gives "MA". A leading space makes the first word empty, so only one letter shows.
        String[] splitName = StringUtils.upperCase(name).split(" ");
        if (splitName.length > 1) {
            // first letter of first name
            CharSequence first = splitName[0];
            if (splitName[0].length() > 0) {
                first = splitName[0].subSequence(0, 1);
            }
            // first letter of last name
            CharSequence last = splitName[1];
            if (splitName[1].length() > 0) {
                last = splitName[1].subSequence(0, 1);
            }
            FontView tx = (FontView) layout.findViewById(R.id.generated_avatar_text);
            tx.setText(first + "" + last);

        } else {
            // A single word gives one letter, and an empty name splits to one empty word and shows
            // no text.
            String seq = "";
            if (splitName.length > 0 && splitName[0].length() > 0) {
                seq = splitName[0].subSequence(0, 1).toString();
            }
            FontView tx = (FontView) layout.findViewById(R.id.generated_avatar_text);
            tx.setText(seq);
        }

        // measure(0, 0) passes unspecified specs, so the layout takes its natural size. Laying it
        // out at the origin then lets the drawing cache render without attaching the layout to a
        // window.
        layout.setDrawingCacheEnabled(true);
        layout.measure(0, 0);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        layout.buildDrawingCache(true);
        Bitmap b = layout.getDrawingCache();

        cachedAvatar = b;
        cachedName = name;

        return b;
    }



    /**
     * The dialog is shown before the listener is attached, and the listener cancels the dialog
     * after launching either picker.
     */
    public static void showUploadDialog(final Activity activity) {
        final ListView listView = new ListView(activity);
        final AlertDialog dialog = showPhotoSourceDialog(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent imgIntent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    imgIntent.setType("image/*");
                    activity.startActivityForResult(Intent.createChooser(imgIntent, "Select File"), GALLERY_REQUEST);
                } else if (position == 1) {
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    activity.startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
                dialog.cancel();
            }
        });
    }

    /**
     * The initials bitmap is built even when a URL exists, because Glide uses it as the
     * placeholder until the photo arrives. dontAnimate swaps in the photo without a transition.
     */
    public static void loadAvatar(Context context, ImageView userPhoto, String userName, String profilePhotoUrl) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Bitmap avatar = createAvatar(userName, layoutInflater);
        if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
            Drawable drawable = new BitmapDrawable(context.getResources(), avatar);
            RequestBuilder<Drawable> builder = Glide.with(context).load(profilePhotoUrl).placeholder(drawable);
            builder.dontAnimate().into(userPhoto);
        } else {
            userPhoto.setImageBitmap(avatar);
        }
    }
}
