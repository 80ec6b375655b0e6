/*
 * onCreate resolves the uid and, on first creation only, opens a content picker. onActivityResult
 * passes the chosen uri to upload, which shows a blocking progress dialog and runs clip and
 * User.setAvatar inside a RequestCommand. Both callbacks dismiss the dialog, toast and finish.
 * clip reads the picture twice through decode, bounds first and pixels second.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.star.ministar.R;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Changes the avatar of the user of extra "uid" (the signed-in user when absent): picks a picture,
 * clips its middle square to {@link #AVATAR_SIZE} pixels and uploads it as a PNG, then answers
 * RESULT_OK; a cancelled pick or a failure closes the screen without.
 */
public class AvatarHandlerActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    /** Side of the uploaded avatar in pixels. */
    private static final int AVATAR_SIZE = 320;

    /**
     * Owner of the avatar; onCreate finishes at once when this resolves to 0 or less.
     */
    private long mUid;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUid = resolveUid(getIntent().getStringExtra("uid"));
        if (mUid <= 0) {
            finish();
            return;
        }
        // Skipped when the screen is recreated, so the picker is not launched twice; the pending
        // result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            // CATEGORY_OPENABLE limits the pick to uris that openInputStream can read, which
            // decode relies on.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                UcScreens.toast(this, getString(R.string.uc_component_upload_avatar_fail));
                finish();
            }
        }
    }

    private static long resolveUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            try {
                // trim allows surrounding spaces, so " 42 " gives 42, while "abc" gives 0.
                return Long.parseLong(uid.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        // Falls back to the signed-in user, or 0 when no user is signed in.
        return currentUser != null && currentUser.getUser() != null ? currentUser.getUser().getUid() : 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancel or empty result finishes without setResult, so the caller sees RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        upload(data.getData());
    }

    private void upload(final Uri picture) {
        // The dialog is not cancelable, so the user waits; onSuccess, onFail and onDestroy each
        // dismiss it.
        mDialog = ProgressDialog.show(this, null, getString(R.string.uc_component_uploading_avatar), true, false);
        new RequestCommand<String>() {
            @Override
            public String execute() throws Exception {
                // Clipping runs inside execute together with the upload, not in onActivityResult.
                return new User(mUid).setAvatar("", clip(picture));
            }
        }.post(new CommandCallback<String>() {
            @Override
            public void onSuccess(String dentry) {
                mDialog.dismiss();
                UcScreens.toast(AvatarHandlerActivity.this, getString(R.string.uc_component_avatar_changed));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                mDialog.dismiss();
                UcScreens.toast(AvatarHandlerActivity.this, getString(R.string.uc_component_upload_avatar_fail));
                finish();
            }
        });
    }

    /** The picture's middle square, scaled to AVATAR_SIZE, as PNG bytes. */
    private byte[] clip(Uri picture) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        decode(picture, options);
        // Decode no larger than needed: halve while the short side stays at least AVATAR_SIZE.
        int shortSide = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: a 3000x2000 picture has a short side of 2000. Both 2000/2 and 2000/4 pass, but
        // 2000/8 = 250 is under 320, so inSampleSize ends at 4 and the decode is about 750x500. If
        // the bounds are unknown (-1), the loop never runs.
        while (shortSide / (options.inSampleSize * 2) >= AVATAR_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(picture, options);
        if (bitmap == null) {
            // A null bitmap means the content was not a decodable image, and the resulting
            // IOException reaches onFail.
            throw new IOException("not a picture: " + picture);
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the example, 750x500 gives side 500 and offsets (125, 0), then the square is
        // scaled to 320x320.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        Bitmap avatar = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private Bitmap decode(Uri picture, BitmapFactory.Options options) throws IOException {
        // Each call opens a fresh stream because the bounds pass has already consumed the previous
        // one.
        InputStream in = getContentResolver().openInputStream(picture);
        if (in == null) {
            throw new IOException("cannot open " + picture);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onDestroy() {
        // Handles the screen being destroyed mid-upload, when the dialog would otherwise leak its
        // window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
