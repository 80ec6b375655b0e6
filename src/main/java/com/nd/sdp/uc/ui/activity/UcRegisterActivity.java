/*
 * Plugs into UcMobileFormActivity by supplying the REGISTER SMS kind and the title. Its onSubmit
 * registers in the background, stores the account name, then signs in with UCManager.login. A
 * successful sign-in saves the org name and auto-login in PreferencesConfig before handing on. A
 * failed registration re-enables the submit button so the form can be sent again.
 */
package com.nd.sdp.uc.ui.activity;

import android.text.TextUtils;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * Registers an account with a mobile number, an SMS code and a password, then signs in with it and
 * goes on as a sign-in does, answering RESULT_OK (the sign-in page then closes). When that sign-in
 * fails it closes, back to the sign-in page.
 */
public class UcRegisterActivity extends UcMobileFormActivity {

    @Override
    protected SMSOpType getSmsOpType() {
        return SMSOpType.REGISTER;
    }

    @Override
    protected int getTitleText() {
        return R.string.uc_component_reg;
    }

    @Override
    protected void onSubmit(final String mobile, final String code, final String password) {
        new RequestCommand<User>() {
            @Override
            public User execute() throws Exception {
                return UCManager.getInstance().registeUser(mobile, password, code, getOrgName(), null);
            }
        }.post(new CommandCallback<User>() {
            @Override
            public void onSuccess(User user) {
                UcScreens.toast(UcRegisterActivity.this, getString(R.string.uc_component_reg_ok));
                // The server's user name is preferred; when it is empty, the mobile number just
                // typed becomes the account to sign in with.
                String account = TextUtils.isEmpty(user.getUserName()) ? mobile : user.getUserName();
                // Stored before the sign-in attempt, so it is kept whether or not that attempt
                // succeeds.
                PreferencesConfig.getInstance(UcRegisterActivity.this).setAccount(account);
                signIn(account, password);
            }

            @Override
            public void onFail(Exception e) {
                // Per onSubmit's contract, the base class disabled the button before calling, and
                // only this failure path turns it back on.
                mSubmit.setEnabled(true);
                UcScreens.toastFailure(UcRegisterActivity.this, R.string.uc_component_reg_fail, e);
            }
        });
    }

    private void signIn(String account, String password) {
        // Read once, so the org saved on success is the one this login actually used.
        final String orgName = getOrgName();
        UCManager.getInstance().login(account, password, orgName, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
                PreferencesConfig.getInstance(UcRegisterActivity.this).setOrgName(orgName);
                PreferencesConfig.getInstance(UcRegisterActivity.this).setAutoLogin(true);
                // Set before finish(), because a result set after finishing is not delivered to
                // the caller.
                setResult(RESULT_OK);
                UcComponentUtils.skipLoginPage(UcRegisterActivity.this);
                finish();
            }

            @Override
            public void onFailed(AccountException e) {
                UcScreens.toast(UcRegisterActivity.this, getString(R.string.uc_component_login_fail_chs)
                        + UcComponentUtils.getErrorMessage(UcRegisterActivity.this, e));
                // The account already exists, so the form is not offered again; the screen closes
                // without setting a result.
                finish();
            }

            @Override
            public void onCanceled() {
                finish();
            }
        });
    }
}
