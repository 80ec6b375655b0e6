package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.Map;

/**
 * What the component's own screens share: the title bar's back button, toasts, the text of a
 * failed request and saving the signed-in user's information.
 */
final class UcScreens {

    private UcScreens() {
    }

    /** Finds the screen's title bar, sets its text (0: keep the layout's) and makes back go back. */
    static UcActivityTitle bindTitle(final Activity activity, int titleText) {
        UcActivityTitle title = (UcActivityTitle) activity.findViewById(R.id.uc_screen_title);
        if (titleText != 0) {
            title.setTitleText(activity.getString(titleText));
        }
        title.setTitleBtnCallback(new UcActivityTitle.TitleBtnCallback() {
            @Override
            public void onBtnClick(int clickType) {
                if (UcActivityTitle.CLICK_LEFT == clickType) {
                    activity.onBackPressed();
                }
            }
        });
        return title;
    }

    static void toast(Context context, String text) {
        GlobalToast.showToast(context, text, Toast.LENGTH_SHORT);
    }

    /** The prefix text, then why the request failed: the server's message, or no network. */
    static void toastFailure(Context context, int prefix, Exception e) {
        String why;
        if (e instanceof AccountException) {
            AccountException ae = (AccountException) e;
            why = ae.getErrorInfo() == null ? context.getString(R.string.uc_component_network_unavailable)
                    : ae.getErrorMessage();
        } else {
            why = e.getMessage() != null ? e.getMessage() : context.getString(R.string.uc_component_unknown_error);
        }
        toast(context, context.getString(prefix) + why);
    }

    /** Saves the fields (nick_name, org_exinfo) of the signed-in user on the UC server, then goes on; a failure is shown. */
    static void updateUser(final Context context, final Map<String, Object> fields, final Runnable then) {
        new RequestCommand<User>() {
            @Override
            public User execute() throws Exception {
                return UCManager.getInstance().getCurrentUser().updateUserInfo(fields);
            }
        }.post(new CommandCallback<User>() {
            @Override
            public void onSuccess(User user) {
                then.run();
            }

            @Override
            public void onFail(Exception e) {
                toastFailure(context, R.string.uc_component_save_fail, e);
            }
        });
    }
}
