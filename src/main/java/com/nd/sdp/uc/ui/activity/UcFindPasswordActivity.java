package com.nd.sdp.uc.ui.activity;

import com.nd.sdp.star.ministar.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * Sets a new password with a code sent by SMS to the account's mobile number, then goes back to
 * the sign-in page.
 */
public class UcFindPasswordActivity extends UcMobileFormActivity {

    @Override
    protected SMSOpType getSmsOpType() {
        return SMSOpType.RESET_PASSWORD;
    }

    @Override
    protected int getTitleText() {
        return R.string.uc_component_find_password;
    }

    @Override
    protected void onSubmit(final String mobile, final String code, final String password) {
        new RequestCommand<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                return UCManager.getInstance().resetPassword(mobile, password, code, getOrgName());
            }
        }.post(new CommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean reset) {
                onReset();
            }

            @Override
            public void onFail(Exception e) {
                mSubmit.setEnabled(true);
                UcScreens.toastFailure(UcFindPasswordActivity.this, getFailText(), e);
            }
        });
    }

    /** Called once the server has taken the new password. */
    protected void onReset() {
        UcScreens.toast(this, getString(R.string.uc_component_reset_pw_ok));
        finish();
    }

    protected int getFailText() {
        return R.string.uc_component_reset_pw_fail;
    }
}
