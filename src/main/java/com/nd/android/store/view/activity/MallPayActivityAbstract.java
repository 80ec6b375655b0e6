/*
 * Launches a payment and then polls the order result. doPay runs the payment SDK on a new thread
 * and passes its PayState back through PayHandler as a message. Success or Paying starts a
 * 30-second countdown that shows a cancellable wait dialog and runs the subclass's order-state
 * command on selected ticks. A result of 1 ends polling with onPaySuccess, and expiry without it
 * calls onPayWaiting; Cancel and Fail go straight to their callbacks. mPayHandler is created in
 * onResume, so onResume must have run before the SDK reports back.
 */
package com.nd.android.store.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.view.base.StoreBaseActivity;
import com.nd.model.ChargeInfo;
import com.nd.model.PayState;
import com.nd.paysdk.Pay;
import com.nd.paysdk.PayCallBack;
import com.nd.smartcan.core.restful.LogHandler;

import java.lang.ref.WeakReference;

/**
 * 支付流程封装类
 */
public abstract class MallPayActivityAbstract extends StoreBaseActivity {
	
	private Handler mPayHandler;// 用来处理支付回调
	private ProgressDialog mWaitDlg;
	
	// 支付后查询结果计时器
	private long untilFinished = 30;// 回调等待时间
	/**
	 * A new timer is created by each startTimer; the dialog's cancel listener and the success path
	 * act on the current one.
	 */
	private CountDownTimer resultTimer;
	/**
	 * Ensures that only the first of success or expiry reports an outcome; reset by each
	 * startTimer.
	 */
	private boolean callSuccess = false;
	/**
	 * Last state received by PayHandler, readable by subclasses.
	 */
	protected PayState mPayState;
	
	@Override
	protected void onResume() {
		super.onResume();
		// 初始化处理支付分支消息
		if (mPayHandler == null) {
			mPayHandler = new PayHandler(this);
		}
	}
	
	/**
	 * 用新的charge调起支付
	 */
	protected boolean doPay(final String charge) {
		// A null or empty charge launches nothing and returns false.
		if (TextUtils.isEmpty(charge)) {
			return false;
		}
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				Pay.doPay(MallPayActivityAbstract.this, charge, new PayCallBack() {
					@Override
					public void onComplete(ChargeInfo chargeInfo, PayState payState,int code) {
						// The SDK callback may arrive off the main thread, so the state is wrapped
						// in a message and handled on mPayHandler's looper.
						Message msg = new Message();
						msg.obj = payState;
						mPayHandler.sendMessage(msg);
					}
				});
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		// true means only that the payment thread was started, not that payment succeeded.
		return true;
	}
	
	/**
	 * 启动计时器去获取是否支付成功
	 */
	protected void startTimer() {
		// The dialog is shown before the timer starts, so timer callbacks can always dismiss it.
		showWaitDlg();
		callSuccess = false;
		resultTimer = createResultTimer();
		resultTimer.start();
	}
	
	/**
	 * 显示对话框
	 */
	private void showWaitDlg() {
		// Indeterminate and cancellable: back cancels the dialog, but the next line stops outside
		// touches from cancelling it.
		mWaitDlg = ProgressDialog.show(this, "", getString(R.string.store_mall_querying_pay_result), true, true);
		mWaitDlg.setCanceledOnTouchOutside(false);
		mWaitDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the wait dialog stops polling and finishes the activity.
				resultTimer.cancel();
				MallPayActivityAbstract.this.finish();
			}
		});
	}
	
	/**
	 * 支付后,查询是否已经支付成功
	 */
	private CountDownTimer createResultTimer() {
		// Runs for untilFinished seconds (30) and ticks once per second.
		CountDownTimer timer = new CountDownTimer(untilFinished * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				long untilFinished = millisUntilFinished / 1000;
				// Remaining seconds are truncated, so queries go out at 28 and above and then at
				// 27, 22, 17, 12, 7 and 2: two quick checks, then one every five seconds.
				if (untilFinished >= 28 || untilFinished % 5 == 2) {// 开始查询2次,当超过一定时间再按一定时间间隔查询
					CmdRequest cmd = getOrderStateCmd();
					postCommand(cmd, new CmdCallback<Integer>() {
						@Override
						public void onSuccess(Integer result) {
							// Only a result of exactly 1 counts as paid; other values and failures
							// leave polling running.
							if (result != null && result.equals(1)) {
								callSuccess = true;
								resultTimer.cancel();
								// callSuccess is already true, so this direct onFinish call does
								// nothing and success is reported only once.
								resultTimer.onFinish();
								mWaitDlg.dismiss();
								onPaySuccess();
							}
						}

						@Override
						public void onFail(Exception e) {
							
						}
					});
				}
			}

			@Override
			public void onFinish() {
				// Expiry without a confirmed payment reports the undecided state.
				if (!callSuccess) {
					callSuccess = true;
					mWaitDlg.dismiss();
					onPayWaiting();
				}
			}

		};
		return timer;
	}
	
	/**
	 * Holds the activity weakly so a queued message does not keep it alive. Messages are dropped
	 * once the activity is gone or when obj is not a PayState.
	 */
	private static class PayHandler extends Handler{
    	WeakReference<MallPayActivityAbstract> activity;
    	public PayHandler(MallPayActivityAbstract activity){
    		this.activity = new WeakReference<MallPayActivityAbstract>(activity);
    	}
       	@Override
       	public void handleMessage(Message msg) {
       		MallPayActivityAbstract activity = this.activity.get();
       		if (msg != null && msg.obj != null && msg.obj instanceof PayState && activity != null) {
       			activity.mPayState = (PayState) msg.obj;
       			// Success and Paying are both confirmed by polling the order state; Cancel and
       			// Fail report immediately.
       			switch (activity.mPayState) {
       			case Success:
       				LogHandler.d("TAG_MALL", "前台支付返回值:支付成功");
       				activity.startTimer();
       				break;
       			case Paying:
       				LogHandler.d("TAG_MALL", "前台支付返回值:支付结果确认中");
       				activity.startTimer();
       				break;
       			case Cancel:
       				LogHandler.d("TAG_MALL", "前台支付返回值:支付取消");
       				activity.onPayCancel();
       				break;
       			case Fail:
       				LogHandler.d("TAG_MALL", "前台支付返回值:支付失败");
       				activity.onPayFail();;
       				break;
       			}
       		}
       	}
    }
	
	/**
	 * 支付成功
	 */
	protected abstract void onPaySuccess();
	
	/**
	 * 支付失败
	 */
	protected abstract void onPayFail();
	
	/**
	 * 支付取消
	 */
	protected abstract void onPayCancel();
	
	/**
	 * 支付未确定状态
	 */
	protected abstract void onPayWaiting();
	
	/**
	 * 获取订单状态命令
	 */
	protected abstract CmdRequest getOrderStateCmd();
	
}
