package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * A screen of mobile number, SMS code and a password typed twice (find password, register,
 * change password): sends the SMS code of its kind and checks the fields before
 * {@link #onSubmit}.
 */
abstract class UcMobileFormActivity extends Activity {

    protected TextView mTip;
    protected EditText mMobile;
    protected InputMsgCodeView mMsgCode;
    protected EditText mPassword;
    protected EditText mPasswordAgain;
    protected Button mSubmit;

    /** The kind of SMS code this screen asks for. */
    protected abstract SMSOpType getSmsOpType();

    /** The title text's string resource. */
    protected abstract int getTitleText();

    /** Runs with the checked fields; re-enable {@link #mSubmit} when the request fails. */
    protected abstract void onSubmit(String mobile, String code, String password);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_screen_mobile_form);
        UcScreens.bindTitle(this, getTitleText());
        mTip = (TextView) findViewById(R.id.uc_screen_tip);
        mMobile = (EditText) findViewById(R.id.uc_screen_mobile);
        mMsgCode = (InputMsgCodeView) findViewById(R.id.uc_screen_msg_code);
        mPassword = (EditText) findViewById(R.id.uc_screen_password);
        mPasswordAgain = (EditText) findViewById(R.id.uc_screen_password_again);
        mSubmit = (Button) findViewById(R.id.uc_screen_submit);
        mMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            @Override
            public void doResend() {
                sendCode();
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mMsgCode.stopTimer();
        super.onDestroy();
    }

    /** The organization the component signs in to (its "org" property). */
    protected static String getOrgName() {
        return UCManager.getInstance().getOrgName();
    }

    private void sendCode() {
        final String mobile = mMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            UcScreens.toast(this, getString(R.string.uc_component_mobile_incorrect));
            return;
        }
        // The countdown starts at once so the code is not asked for twice; a failure stops it.
        mMsgCode.resetTimer();
        new RequestCommand<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                return UCManager.getInstance().sendSMSCodeToUser(mobile, getOrgName(), getSmsOpType());
            }
        }.post(new CommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean sent) {
                UcScreens.toast(UcMobileFormActivity.this, getString(R.string.uc_component_sms_tip));
            }

            @Override
            public void onFail(Exception e) {
                mMsgCode.stopTimer();
                UcScreens.toastFailure(UcMobileFormActivity.this, R.string.uc_component_send_msg_fail, e);
            }
        });
    }

    private void submit() {
        String mobile = mMobile.getText().toString().trim();
        String code = mMsgCode.getMsgCode();
        String password = mPassword.getText().toString();
        int problem = 0;
        if (TextUtils.isEmpty(mobile)) {
            problem = R.string.uc_component_mobile_incorrect;
        } else if (TextUtils.isEmpty(code)) {
            problem = R.string.uc_component_sms_invalid;
        } else if (TextUtils.isEmpty(password)) {
            problem = R.string.uc_component_login_empty_psw;
        } else if (!password.equals(mPasswordAgain.getText().toString())) {
            problem = R.string.uc_component_pw_not_match;
        }
        if (problem != 0) {
            UcScreens.toast(this, getString(problem));
            return;
        }
        mSubmit.setEnabled(false);
        onSubmit(mobile, code, password);
    }
}
