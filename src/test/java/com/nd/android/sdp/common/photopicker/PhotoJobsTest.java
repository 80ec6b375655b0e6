/*
 * Robolectric tests that drive the photo picker, the one-picture preview, the page's PhotoSelector
 * bridge call and MyDialogUtils through their screens and check what each returns. Before each
 * test the in-memory Media provider is installed under the "media" authority and four 80x60 solid
 * blue PNG files get rows in it, so the picker's queries find them. Helpers lay out and tap grid
 * cells, start a selection from a signed-in web page, hand a finished picker's result to the
 * screen that started it, and recover the JSON argument from the page's last evaluated script.
 */
package com.nd.android.sdp.common.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MyDialogUtils;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.entity.Result;
import com.nd.android.sdp.common.photopicker.js.PhotoHandlerActivity;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.webview.DefJsBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo picker, its preview, the web page's PhotoSelector bridge and the dialog helper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {
    /**
     * Every picture is filled with this opaque colour, so a thumbnail's pixel shows the file's
     * pixels reached the cell.
     */
    private static final int BLUE = 0xFF3366CC;
    private String beach;
    private String cat;
    private String receipt;

    /**
     * The date_added values 100, 300, 200 and 400 fix the newest-first order: cat, receipt, beach,
     * with the GIF hidden.
     */
    @Before
    public void putPictures() throws Exception {
        // Must come before the pictures, since addPicture inserts through the content resolver.
        Robolectric.setupContentProvider(Media.class, "media");
        beach = addPicture("Camera", "beach.png", "image/png", 100);
        cat = addPicture("Camera", "cat.png", "image/png", 300);
        receipt = addPicture("Screenshots", "receipt.png", "image/png", 200);
        addPicture("Camera", "dance.gif", "image/gif", 400); // not shown: the picker hides GIFs
    }

    @Test
    public void pickerListsAlbumsSwitchesAndReturnsTheChosenPathsWithTheOriginalFlag() {
        // The 2 is the limit of choices that the toast and the "2/2" title show later.
        PhotoPickerActivity.start(AppDriver.start(), 2, 7, false, true);
        PhotoPickerActivity picker = (PhotoPickerActivity) AppDriver.follow();
        RecyclerView grid = picker.findViewById(R.id.rv_photos);
        // Loading is asynchronous; three, because the GIF is left out.
        AppDriver.waitFor("the pictures", () -> grid.getAdapter().getItemCount() == 3);
        assertTrue(AppDriver.texts(picker).containsAll(List.of("Images", "All images", "Done", "Preview")));
        ImageView thumbnail = cell(grid, 0).findViewById(R.id.picker_item_image);
        AppDriver.waitFor("the thumbnail", () -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0) == BLUE);

        ListView albums = picker.findViewById(R.id.directory_list);
        // Three directory entries; position 1 is Camera, as the button text then shows.
        assertEquals(3, albums.getAdapter().getCount());
        picker.findViewById(R.id.directory_button).performClick();
        shadowOf(albums).performItemClick(1);
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.directory_button)).getText().toString());
        // Camera holds three rows, but without the GIF only cat and beach show.
        assertEquals(2, grid.getAdapter().getItemCount());

        check(grid, 0); // newest first: cat, beach
        check(grid, 1);
        // After switching to another album, the two earlier choices still count, so a third check
        // is refused.
        shadowOf(albums).performItemClick(2);
        assertFalse("one more is refused", check(grid, 0).isChecked());
        assertEquals("You can choose up to 2 images", ShadowToast.getTextOfLatestToast());
        assertEquals("Done (2/2)", ((TextView) picker.findViewById(R.id.picker_title_done)).getText().toString());

        ((CheckBox) picker.findViewById(R.id.all_original)).setChecked(true);
        picker.findViewById(R.id.picker_title_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        PhotoPickerResult result = data.getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2);
        // The path list keeps the order of checking, cat then beach.
        assertEquals(Arrays.asList(cat, beach), result.getPathList());
        assertTrue(result.isOriginal());
        // The older key carries the same choice as a serializable list of Result, each with its
        // own original flag.
        @SuppressWarnings("unchecked")
        ArrayList<Result> results = (ArrayList<Result>) data.getSerializableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
        assertEquals(cat, results.get(0).getPath());
        assertTrue(results.get(1).isOriginal());
    }

    @Test
    public void previewOfOnePictureReturnsIt() {
        Activity screen = AppDriver.start();
        // Looks up receipt's row id by path, so the preview gets a content URI ending in that id.
        Cursor row = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{receipt}, null);
        row.moveToFirst();
        PreviewActivity.start(screen, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                row.getLong(0)).toString(), 8);
        PreviewActivity preview = (PreviewActivity) AppDriver.follow();
        AppDriver.idle();
        assertTrue(AppDriver.texts(preview).containsAll(List.of("Send", "Original")));

        // Send returns just the previewed picture; Original was never checked, so the flag is
        // false.
        preview.findViewById(R.id.bottom_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        PhotoPickerResult result = shadowOf(preview).getResultIntent()
                .getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2);
        assertEquals(List.of(receipt), result.getPathList());
        assertFalse(result.isOriginal());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void pagesPhotoSelectorReturnsBase64PicturesAndFileIds() throws Exception {
        android.webkit.WebView webView = webPage();
        PhotoHandlerActivity handler = select(webView, "pick1");
        PhotoPickerActivity picker = (PhotoPickerActivity) AppDriver.follow();
        RecyclerView grid = picker.findViewById(R.id.rv_photos);
        // The page's picker puts a camera cell at position 0, so positions 1 and 3 are cat and
        // beach.
        AppDriver.waitFor("the pictures", () -> grid.getAdapter().getItemCount() == 4); // camera cell + 3
        check(grid, 1);
        check(grid, 3);
        picker.findViewById(R.id.picker_title_done).performClick();
        returnResult(handler, picker);
        String answer = answer(webView);
        // The page's answer is a callbackSuccess script carrying the callback id and a quoted JSON
        // argument.
        assertTrue(answer, answer.startsWith("Bridge.callbackSuccess('pick1','"));
        JSONObject picked = new JSONObject(argument(answer));
        JSONArray data = picked.getJSONArray("data");
        assertEquals(2, data.length());
        // Each data entry is a base64 PNG: the 80x60 picture scaled to the 40x30 previewZoom.
        Bitmap first = decode(data.getString(0));
        assertEquals(40, first.getWidth());
        assertEquals(30, first.getHeight());
        JSONArray files = picked.getJSONArray("file");
        // The file entries are ids that JsTempFileManager resolves to copies at the 20x15 zoom.
        for (int i = 0; i < 2; i++) { // copies of cat and beach, scaled to the zoom
            try (FileInputStream in = new FileInputStream(JsTempFileManager.instance().getFilePathByUUid(files.getString(i)))) {
                Bitmap copy = BitmapFactory.decodeStream(in);
                assertEquals(20, copy.getWidth());
                assertEquals(15, copy.getHeight());
            }
        }
        assertTrue(handler.isFinishing());
    }

    @Test
    public void aCancelledOrUnreadablePickReachesThePageAsOneFailure() throws Exception {
        android.webkit.WebView webView = webPage();
        PhotoHandlerActivity handler = select(webView, "pick1");
        PhotoPickerActivity picker = (PhotoPickerActivity) AppDriver.follow();
        // Backing out cancels the picker; the handler reports one callbackFail with result false
        // and finishes.
        picker.onBackPressed();
        returnResult(handler, picker);
        String answer = answer(webView);
        assertTrue(answer, answer.startsWith("Bridge.callbackFail('pick1', '"));
        assertFalse(new JSONObject(argument(answer)).getBoolean("result"));
        assertTrue(handler.isFinishing());

        handler = select(webView, "pick2");
        picker = (PhotoPickerActivity) AppDriver.follow();
        RecyclerView grid = picker.findViewById(R.id.rv_photos);
        AppDriver.waitFor("the pictures", () -> grid.getAdapter().getItemCount() == 4);
        check(grid, 1);
        check(grid, 3);
        picker.findViewById(R.id.picker_title_done).performClick();
        // Deleting beach after Done but before the result arrives makes one of the two previews
        // fail; the page must then see a callbackFail and no success.
        assertTrue(new File(beach).delete()); // gone before the page's preview is made
        returnResult(handler, picker);
        answer = answer(webView);
        assertTrue("no success after the failure: " + answer, answer.startsWith("Bridge.callbackFail('pick2', '"));
        assertTrue(handler.isFinishing());
    }

    @Test
    public void aRecreatedSelectorWaitsForThePickerItOpened() throws Exception {
        PhotoHandlerActivity handler = select(webPage(), "pick1");
        assertTrue(AppDriver.follow() instanceof PhotoPickerActivity);
        // Builds the handler again from the same intent with a saved-state Bundle; a restored
        // handler must not start a second picker.
        Robolectric.buildActivity(PhotoHandlerActivity.class, handler.getIntent()).setup(new Bundle());
        assertNull("no second picker", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void dialogShowsItsTextsAndCallsBackOnAButton() {
        Activity screen = AppDriver.start();
        MyDialogUtils[] clicked = new MyDialogUtils[1];
        MyDialogUtils dialog = new MyDialogUtils(screen, MyDialogUtils.DialogEnum.MATERIAL)
                .title("Leave the club?").content("Your badges stay with the club.")
                .positiveText(android.R.string.ok).negativeText(android.R.string.cancel)
                .onPositive(utils -> clicked[0] = utils).show();
        MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(shown, dialog.getDialog());
        assertTrue(shown.isShowing());
        assertEquals("Leave the club?", dialog.getTitleView().getText().toString());
        assertEquals("Your badges stay with the club.", dialog.getContentView().getText().toString());
        assertEquals("OK", shown.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals("Cancel", shown.getActionButton(DialogAction.NEGATIVE).getText().toString());

        // The negative button leaves clicked unset; shown again, the positive button passes the
        // dialog itself to the callback and closes it.
        shown.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(null, clicked[0]);
        dialog.show().getDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(dialog, clicked[0]);
        assertFalse(dialog.getDialog().isShowing());
    }

    /** The grid's cell at the position, laid out as the screen shows it. */
    private static View cell(RecyclerView grid, int position) {
        // The grid is measured and laid out at 960x1600 so it binds view holders; a position not
        // laid out has no holder and would throw here.
        grid.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 960, 1600);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the check box of the grid's cell at the position; returns it. */
    private static CheckBox check(RecyclerView grid, int position) {
        CheckBox box = cell(grid, position).findViewById(R.id.picker_item_check);
        box.performClick();
        return box;
    }

    /** Signs in and opens a web page; returns its web view. */
    private static android.webkit.WebView webPage() {
        AppDriver.signedIn();
        return AppDriver.open("http://portal.example/album").findViewById(com.nd.commonResource.R.id.wvContent);
    }

    /** The page calls PhotoSelector.selectAsync for two pictures previewed at 40x30, zoomed to 20x15; returns the screen it opens. */
    private static PhotoHandlerActivity select(android.webkit.WebView webView, String callbackId) throws Exception {
        // Calls the "Bridge" interface as page script would, with params
        // {"multi":2,"previewZoom":{"x":40,"y":30},"zoom":{"x":20,"y":15}}.
        DefJsBridge bridge = (DefJsBridge) shadowOf(webView).getJavascriptInterface("Bridge");
        bridge.invokeMethodAsync("PhotoSelector", "select", new JSONObject().put("multi", 2)
                .put("previewZoom", new JSONObject().put("x", 40).put("y", 30))
                .put("zoom", new JSONObject().put("x", 20).put("y", 15)).toString(), callbackId);
        Intent[] opened = new Intent[1];
        // The picker starts asynchronously, so the started-activity queue is polled, and its
        // intent builds the handler by hand.
        AppDriver.waitFor("the picker", () -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        return Robolectric.buildActivity(PhotoHandlerActivity.class, opened[0]).setup().get();
    }

    /** Hands the finished picker's result to the screen that asked for it. */
    private static void returnResult(Activity asker, Activity picker) {
        assertTrue(picker.isFinishing());
        // Finds the asker's pending request for a result and delivers the picker's code and intent
        // to it.
        Intent request = shadowOf(asker).getNextStartedActivityForResult().intent;
        shadowOf(asker).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String answer(android.webkit.WebView webView) {
        // Lets posted work run before the last evaluated script is read.
        AppDriver.idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** The JSON text the page's callback gets. */
    private static String argument(String script) {
        // Starts after the first single quote that follows the first comma, so in
        // "Bridge.callbackFail('pick1', '{...}');" the space is skipped and the text begins at the
        // brace; it ends before the final "');".
        int start = script.indexOf('\'', script.indexOf(',') + 1) + 1;
        // Undoes the escapes of the quoted argument, turning a doubled backslash into one only
        // last, so it does not join a following n or quote into another escape.
        return script.substring(start, script.lastIndexOf("');")).replace("\\n", "\n").replace("\\\"", "\"")
                .replace("\\'", "'").replace("\\\\", "\\");
    }

    private static Bitmap decode(String base64) {
        // BitmapFactory gives null when the bytes are not an image.
        byte[] png = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static String addPicture(String album, String name, String mime, long added) throws Exception {
        // Each picture goes in an album folder under the app's external files dir; all four are
        // the same blue PNG, the GIF row differing only by name and mime type.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), album);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            picture.eraseColor(BLUE);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        // The album name's hash is the bucket id, so both Camera pictures share a bucket.
        row.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        row.put(MediaStore.Images.Media.MIME_TYPE, mime);
        row.put(MediaStore.Images.Media.DATE_ADDED, added);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    /** The device's picture table, as much of the MediaStore as the picker reads. */
    public static class Media extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, so each new provider starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, mime_type TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI whose last segment is not "media" names one row: for .../images/media/3 the
            // query becomes _id=3; otherwise the caller's selection and args apply.
            boolean one = !"media".equals(uri.getLastPathSegment());
            return db.query("images", projection, one ? "_id=?" : selection,
                    one ? new String[]{uri.getLastPathSegment()} : args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's id is appended to the given URI, as the preview test later builds by
            // hand.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return column(uri, MediaStore.Images.Media.MIME_TYPE);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens read-only the file whose path the URI's row holds.
            return ParcelFileDescriptor.open(new File(column(uri, MediaStore.Images.Media.DATA)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        private String column(Uri uri, String name) {
            try (Cursor row = query(uri, new String[]{name}, null, null, null)) {
                // Gives null when no row matches; the cursor is closed either way.
                return row.moveToFirst() ? row.getString(0) : null;
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Update and delete change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
