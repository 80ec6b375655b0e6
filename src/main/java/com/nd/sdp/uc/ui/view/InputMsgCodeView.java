/*
 * Provides an input view for an SMS verification code with a send button that turns into a resend
 * countdown. Clicking the send text hides the keyboard and calls the resend listener. resetTimer
 * starts a 60-second countdown driven by one Handler runnable per second, which counts up
 * mSecondPast and rewrites the label until it reaches 60 and stopTimer shows the send text again.
 * recordTimer and resetTimerRemain pause and resume that countdown from a saved wall-clock time.
 * The public getters and setters expose the timer state so a caller can save and restore it.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.uc.R;

import java.util.Date;

public class InputMsgCodeView extends LinearLayout {

    public static final int CODE_LENGTH = 6;

    private EditText mEtMsgCode;
    /**
     * Countdown length in seconds; the remaining time shown is always this minus mSecondPast.
     */
    private final int RESEND_SECOND = 60;
    private TextView tvCountDown, tvSend;
    /**
     * Created with no Looper argument, so it binds to the constructing thread, which lets the
     * posted runnable update the views.
     */
    private Handler handler = new Handler();
    private final int MILLI_SECONDS_PER_SECOND = 1000;
    /**
     * Seconds elapsed in the current countdown; stopTimer resets it to 0.
     */
    private int mSecondPast = 0;
    /**
     * Guards resetTimer so only one chain of posted ticks exists at a time.
     */
    private boolean mIsRunning = false;
    /**
     * Wall-clock milliseconds saved by recordTimer, used by resetTimerRemain to measure the pause.
     */
    private long mCurTime = 0;
    private IDoFinshSubmitListener mDoFinishListener;
    private IDoResendCodeListener mDoResendListener;
    private Context mContext;

    public InputMsgCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public void initView() {
        // attachToRoot is true, so the children join this layout and the findViewById calls below
        // can find them.
        LayoutInflater.from(mContext).inflate(R.layout.uc_component_view_input_msg_code, this, true);
        mEtMsgCode = (EditText) findViewById(R.id.et_mobile_code);
        tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        tvSend = (TextView) findViewById(R.id.tvSendCode);
        tvSend.setOnClickListener(reSendListener);
    }

    private View.OnClickListener reSendListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Hides the soft keyboard before the resend callback runs.
            if (mContext != null && mEtMsgCode != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtMsgCode.getWindowToken(), 0);
            }

            if (mDoResendListener != null) {
                mDoResendListener.doResend();
            }

        }

    };

    /**
     * 设置输入完成监听
     *
     * @param nextSubmitListener
     */
    public void setNextSubmitListener(IDoFinshSubmitListener nextSubmitListener) {
        mDoFinishListener = nextSubmitListener;
    }

    /**
     * 设置重新发送监听
     *
     * @param resendListener
     */
    public void setResendListener(IDoResendCodeListener resendListener) {
        mDoResendListener = resendListener;
    }

    public void clearMsgCode() {
        if (mEtMsgCode != null) {
            mEtMsgCode.setText("");
        }
    }

    public void resetTimer() {
        // Without this check a second tick chain would be posted and the countdown would drop two
        // seconds per second.
        if (!mIsRunning) {
            mIsRunning = true;
            resendCountDown();
        }
    }

    public void resetTimerRemain() {
        if (mIsRunning) {
            long curtime = new Date().getTime();
            // Whole seconds spent paused, truncated: saved at 10,000 ms and resumed at 12,500 ms
            // gives 2.
            int iSecond = (int) ((curtime - mCurTime) / MILLI_SECONDS_PER_SECOND);
            mSecondPast += iSecond;
            // At exactly 60 elapsed the label shows 0 and one more tick is posted, which then
            // stops the timer.
            if (mSecondPast > RESEND_SECOND) {
                stopTimer();
            } else {
                tvCountDown.setText(String.format(mContext.getString(R.string.uc_component_resend_msg_code), RESEND_SECOND - mSecondPast));
                // Restarts the tick chain that recordTimer removed.
                handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
            }
        }
    }

    /**
     * 记录当前时间
     */
    @Deprecated
    public void recordTimer() {
        if (mIsRunning) {
            mCurTime = new Date().getTime();
            // Removes pending ticks so nothing counts while paused.
            handler.removeCallbacks(runnable);
        }
    }

    public void resendCountDown() {
        // Swaps the send text for the countdown, shows the full 60 seconds, and posts the first
        // tick one second later.
        tvCountDown.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.GONE);
        tvCountDown.setText(String.format(mContext.getString(R.string.uc_component_resend_msg_code), RESEND_SECOND));
        handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
    }


    public void stopTimer() {

        tvSend.setVisibility(View.VISIBLE);
        tvCountDown.setVisibility(View.GONE);

        // Drops any pending tick so the label is not rewritten after the send text is back.
        handler.removeCallbacks(runnable);

        mSecondPast = 0;
        mIsRunning = false;
    }

    public int getSecondPast() {
        return mSecondPast;
    }

    public void setSecondPast(int secondPast) {
        this.mSecondPast = secondPast;
    }

    public long getCurTime() {
        return mCurTime;
    }

    public void setCurTime(long curTime) {
        this.mCurTime = curTime;
    }

    public boolean getIsRunning() {
        return mIsRunning;
    }

    public void setIsRunning(boolean isRunning) {
        this.mIsRunning = isRunning;
    }

    /**
     * Adds rather than replaces, so each call stacks one more watcher on the field.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        mEtMsgCode.addTextChangedListener(textWatcher);
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Ticks 1 to 59 show 59 down to 1 seconds; the 60th tick stops the timer.
            mSecondPast++;
            if (mSecondPast < RESEND_SECOND) {
                tvCountDown.setText(String.format(mContext.getString(R.string.uc_component_resend_msg_code), RESEND_SECOND - mSecondPast));
                handler.postDelayed(this, MILLI_SECONDS_PER_SECOND);
            } else {
                stopTimer();
            }
        }

    };

    public String getMsgCode() {
        // Trimmed, so surrounding spaces typed around the code are ignored.
        return mEtMsgCode.getText().toString().trim();
    }

    public interface IDoFinshSubmitListener {
        void doFinshSubmit(String code);
    }

    public interface IDoResendCodeListener {
        void doResend();
    }
}
