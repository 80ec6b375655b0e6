/*
 * Makes sure the Vitamio player library is initialized before opening ModuleLiveLiveShowActivity,
 * passing on the "tag" extra from the launching intent. onCreate reads the tag. checkVitamioLibs
 * then either forwards at once or runs the initialization on an AsyncTask behind a progress dialog
 * that cannot be cancelled. When initialization ends, DismissHandler closes that dialog through a
 * weak reference to the activity. On success the activity forwards and finishes; on failure it
 * shows a toast and stays open.
 */
package com.nd.sdp.android.module.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nd.sdp.android.module.R;

import io.vov.vitamio.Vitamio;

import java.lang.ref.WeakReference;

public class InitPlayerLibActivity extends Activity {
	
	private static final String TAG = InitPlayerLibActivity.class
			.getSimpleName();
	public static final String FROM_ME = "fromVitamioInitActivity";
	private ProgressDialog mPD;
	private DismissHandler uiHandler;
	private Button enterRoomBtn;
	private String tag = null;
	private Long orgId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tag must be read before checkVitamioLibs, because goPlayActivity may run inside that
		// call and forwards this value.
		tag = getIntent().getStringExtra("tag");
		// If the library is already initialized, the live show is started and finish() is
		// requested within this call; the layout below is still set afterwards.
		checkVitamioLibs(this);
		setContentView(R.layout.module_live_activity_live);
		enterRoomBtn = (Button) findViewById(R.id.enterRoomBtn);
		enterRoomBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 检查播放器是否初始化，若无，则执行初始化操作
	 * 
	 * @param act
	 *            上下文
	 * @return 总是返回 true
	 */
	public final boolean checkVitamioLibs(Activity act) {
		if (!Vitamio.isInitialized(act)) {
			// Created on the main thread from onCreate, so the dismiss message is handled on the
			// main looper.
			uiHandler = new DismissHandler(this);
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					mPD = new ProgressDialog(InitPlayerLibActivity.this);
					// Not cancellable, so the dialog stays until DismissHandler dismisses it after
					// initialization.
					mPD.setCancelable(false);
					mPD.setMessage("正在进入房间，请稍候...");
					mPD.show();
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					// The raw resource id is looked up by name at runtime, and getIdentifier
					// returns 0 when no resource matches; the boolean result is passed to
					// onPostExecute.
					return Vitamio.initialize(
									InitPlayerLibActivity.this,
									getResources().
											getIdentifier("libarm", "raw", getPackageName()));
				}

				@Override
				protected void onPostExecute(Boolean inited) {
					if (inited) {
						// The message is only queued here, so the dialog is dismissed after
						// goPlayActivity has already called finish().
						uiHandler.sendEmptyMessage(0);
						goPlayActivity();
					} else {
						uiHandler.sendEmptyMessage(0);
						Toast.makeText(InitPlayerLibActivity.this, "当前设备不支持本播放器！",
								Toast.LENGTH_SHORT).show();
					}
				}

			}.execute();
		} else {
			goPlayActivity();
		}
		// Both branches return true, whatever the initialization result.
		return true;
	}
	
	private void goPlayActivity() {
		Intent intent = new Intent(this, ModuleLiveLiveShowActivity.class);
		intent.putExtra("tag", tag);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Static and holding only a WeakReference, so a queued message does not keep the activity
	 * alive.
	 */
	private static class DismissHandler extends Handler {

		private WeakReference<Context> contextRef;

		public DismissHandler(Context context) {
			this.contextRef = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			InitPlayerLibActivity ctx = (InitPlayerLibActivity) contextRef.get();
			switch (msg.what) {
			case 0:
				// Skips dismissal if the activity was collected, the dialog was never created, or
				// it is no longer showing.
				if (ctx != null && ctx.mPD != null && ctx.mPD.isShowing()) {
					try {
						ctx.mPD.dismiss();
					} catch (IllegalArgumentException e) {
						// The dialog's window is already gone.
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
