/*
 * Connects a JS photo selection to the native picker and reports the outcome through the static
 * NativeContext kept by PhotoPickerJsInterface. onCreate reads the zoom maps and multi count from
 * the intent and launches the picker. onActivityResult turns the chosen paths into a JSON reply,
 * with optional Base64 previews under "data" and temp-file UUIDs under "file". Every failure path
 * calls fail with a JSON error string and finishes. PhotoPickerJsInterface.select must run first
 * so that the shared context is set.
 */
package com.nd.android.sdp.common.photopicker.js;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.smartcan.commons.util.helper.ImageHelper;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.helper.MafFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 相册选择图片
 */
public class PhotoHandlerActivity extends Activity {
	/**
	 * Request code that onActivityResult matches to tell the picker's result apart from any other
	 * result.
	 */
	private final static int REQUEST_JS_PHOTO_SELECTOR = 1;
	/**
	 * Holds an "x" and a "y" entry built by JsonToMap, or is null when the caller gave no preview
	 * size or gave a malformed one.
	 */
	private HashMap<String, Integer> mPreviewZoom;
	/**
	 * Same shape as mPreviewZoom, but it sizes the scaled file copies instead of the Base64
	 * previews.
	 */
	private HashMap<String, Integer> mZoom;
	private int mMulti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		JsTempFileManager.instance();
		
		Intent intent = getIntent();
		mPreviewZoom = (HashMap<String, Integer>) intent
				.getSerializableExtra(Constants.KEY_PREVIEW_ZOOM);
		mZoom = (HashMap<String, Integer>) intent
				.getSerializableExtra(Constants.KEY_ZOOM);
		// Falls back to 1 when the extra is missing, matching the default used in select.
		mMulti = intent.getIntExtra(Constants.KEY_MULTI, 1);

		// The picker starts at once on first creation; a recreated activity waits for the
		// pending result. This activity shows nothing itself and finishes after
		// reporting to the JS context.
		if (savedInstanceState == null) {
			PhotoPickerActivity.start(this, mMulti, REQUEST_JS_PHOTO_SELECTOR);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_JS_PHOTO_SELECTOR:
			if (resultCode == RESULT_OK) {
				if (null != data) {
					// A missing parcel under this key is reported as a failure, not treated as an
					// empty selection.
					PhotoPickerResult photoResult = data
							.getParcelableExtra("SELECTED_PHOTOS_V2");
					if (null == photoResult) {
						PhotoPickerJsInterface.getContext().fail(
								Utils.getErrorMessage(false,
										"onActivityResult failed : selected photo result is null"));
						finish();
							
					} else {
						ArrayList<String> imgs = photoResult.getPathList();
						// A null or empty path list goes to the failure branch further down, so
						// the reply never carries zero files.
						if (null != imgs && imgs.size() > 0) {
							final JSONObject rtn = new JSONObject();
							final int picX;
							final int picY;

							// Previews are built only when a preview size was given; each picture
							// is decoded at x by y and encoded as Base64 PNG text.
							if (null != mPreviewZoom && mPreviewZoom.size() > 0) {
								picX = mPreviewZoom.get("x");
								picY = mPreviewZoom.get("y");
								// The shape of "data" follows the count: three pictures give a
								// JSON array of three strings, while one picture gives a plain
								// string.
								if (imgs.size() > 1) {
									JSONArray array = new JSONArray();
									for (int i = 0; i < imgs.size(); i++) {
										String base64 = null;
										try {
											File file = new File(
													imgs.get(i));
											base64 = Utils.bitmapToString(ImageHelper
													.getInstance()
													.getBitmapFromFile(file, picX,
															picY,
															101));
											array.put(base64);
										} catch (FileNotFoundException e) {
											e.printStackTrace();
											PhotoPickerJsInterface.getContext()
													.fail(Utils.getErrorMessage(
															false,
															"onActivityResult failed : FileNotFoundException = "
																	+ e.getMessage()));
											finish();
											return;
										}
									}
									try {
										rtn.put("data", array);
									} catch (JSONException e) {
										e.printStackTrace();
										PhotoPickerJsInterface.getContext()
												.fail(Utils.getErrorMessage(
														false,
														"onActivityResult failed : JSONException = "
																+ e.getMessage()));
										finish();
										return;
									}
								} else {
									try {
										File file = new File(imgs.get(0));
										String base64 = Utils.bitmapToString(ImageHelper.getInstance()
												.getBitmapFromFile(file, picX, picY,
														101));
										rtn.put("data", base64);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
										PhotoPickerJsInterface.getContext()
												.fail(Utils.getErrorMessage(
														false,
														"onActivityResult failed : FileNotFoundException = "
																+ e.getMessage()));
										finish();
										return;
									} catch (JSONException e) {
										e.printStackTrace();
										PhotoPickerJsInterface.getContext()
												.fail(Utils.getErrorMessage(
														false,
														"onActivityResult failed : JSONException = "
																+ e.getMessage()));
										finish();
										return;
									}
								}
							}

							// With a zoom, the files are scaled copies of the chosen pictures.
							if (null != mZoom && mZoom.size() > 0) {
								try {
									// Paths are replaced in place, so the UUIDs built below point
									// to the scaled copies; one IOException aborts the whole
									// reply.
									for (int i = 0; i < imgs.size(); i++) {
										imgs.set(i, getZoomFilePath(imgs.get(i), mZoom.get("x"), mZoom.get("y")));
									}
								} catch (IOException e) {
									e.printStackTrace();
									PhotoPickerJsInterface.getContext()
											.fail(Utils.getErrorMessage(
													false,
													"onActivityResult failed : IOException = "
															+ e.getMessage()));
									finish();
									return;
								}
							}

							// "file" uses the same array-or-string shape as "data", with each path
							// turned into a UUID by JsTempFileManager.
							if (imgs.size() > 1) {
								JSONArray array = new JSONArray();
								for (int i = 0; i < imgs.size(); i++) {
									String uuid = JsTempFileManager
											.instance()
											.getUUid(imgs.get(i));
									array.put(uuid);
								}
								try {
									rtn.put("file", array);
								} catch (JSONException e) {
									e.printStackTrace();
									PhotoPickerJsInterface.getContext()
											.fail(Utils.getErrorMessage(
													false,
													"onActivityResult failed : JSONException = "
															+ e.getMessage()));
									finish();
									return;
								}
							} else {
								try {
									rtn.put(
											"file",
											JsTempFileManager
													.instance()
													.getUUid(imgs.get(0)));
								} catch (JSONException e) {
									e.printStackTrace();
									PhotoPickerJsInterface.getContext()
											.fail(Utils.getErrorMessage(
													false,
													"onActivityResult failed : JSONException = "
															+ e.getMessage()));
									finish();
									return;
								}
							}

							// Reached only after every step has passed; rtn always has "file" and
							// has "data" only when a preview size was given.
							PhotoPickerJsInterface.getContext().success(rtn);
							
							finish();
						} else {
							PhotoPickerJsInterface.getContext().fail(
									Utils.getErrorMessage(
											false,
											"onActivityResult failed : selected photo paths is null"));
							finish();

						}
					}

				} else {
					PhotoPickerJsInterface.getContext().fail(
							Utils.getErrorMessage(false,
									"onActivityResult failed : data is null"));
					finish();

				}
			} else {
				PhotoPickerJsInterface.getContext().fail(
						Utils.getErrorMessage(false,
								"onActivityResult failed : resultCode = "
										+ resultCode));
				finish();

			}
			break;

		// Results for other request codes are ignored, and the activity stays open.
		default:
			break;
		}
	}

	/**
	 * Decodes the picture at destX by destY, saves it to a new file from
	 * MafFileUtil.generateFilePath with the original extension, and returns that file's path.
	 */
	private String getZoomFilePath(String path, int destX, int destY)
			throws IOException {
		File file = new File(path);
		String fileName = file.getName();
		// For "a.photo.jpg" the last dot gives "jpg"; for a name with no dot the extension is
		// empty.
		String ext = fileName.lastIndexOf(".") < 0 ? ""
				: fileName.substring(fileName.lastIndexOf(".") + 1,
						fileName.length());
		Bitmap b = ImageHelper.getInstance().getBitmapFromFile(file, destX,
				destY, 101);
		File zoom = MafFileUtil.generateFilePath(ext);
		String zoomPath = zoom.getPath();
		ImageHelper.saveBitmapToFile(b, zoomPath);

		return zoomPath;
	}
}
