/*
 * Shows a live-show preview: each resume posts GetPushInfoCmd through a PageDelegate, and the
 * resulting ModuleLiveMessageBean fills the title, the message and the visibility of the watch
 * button. A tag taken from that result is kept in the shared tag field and registered as a
 * message-channel tag through an AppFactory event. The same field is passed to
 * InitPlayerLibActivity when the user opens the player. ModuleLiveStatusEvent posts on the
 * EventBus also toggle the button, so the fragment registers in onCreate and unregisters in
 * onDetach. The views must be bound in onCreateView before any callback or listener touches them.
 */
package com.nd.sdp.android.module.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nd.sdp.android.module.R;
import com.nd.sdp.android.module.activity.InitPlayerLibActivity;
import com.nd.sdp.android.module.base.CmdCallback;
import com.nd.sdp.android.module.command.GetPushInfoCmd;
import com.nd.sdp.android.module.communication.ModuleLiveStatusEvent;
import com.nd.sdp.android.module.dialog.ModuleLiveTipDialog;
import com.nd.sdp.android.module.domain.ModuleLiveMessageBean;
import com.nd.sdp.android.module.util.LogUtils;
import com.nd.sdp.android.module.util.NetworkUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.view.PageDelegate;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class ModuleLivePreviewFragment extends Fragment {
    private static final String TAG = "ModuleLivePreviewFragment";

    private TextView mPreviewTitle = null;
    private TextView mPreviewMessage = null;
    private Button mSeeLiveShow;
    /**
     * Last tag from a preview result that had a message; stays null until then, and is read both
     * by regesterTagToJPush and by the watch-button handlers.
     */
    private String tag = null;
    private CheckBox mModuleLiveNotificationCheckbox = null;
    /**
     * Kept so onDetach can close the tip dialog if it is still showing.
     */
    private Dialog mNotWifiTipDialog = null;

    /**
     * Runs GetPushInfoCmd and hands its result to a CmdCallback.
     */
    private PageDelegate mPageDelegate;

    public ModuleLivePreviewFragment() {
        mPageDelegate = new PageDelegate(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDetach; onEventMainThread only receives
        // ModuleLiveStatusEvent while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning to the screen shows the latest push info.
        getPreViewInfo();
    }

    /**
     * Fetches push info asynchronously; on failure nothing is rendered and only the stack trace is
     * printed.
     */
    public void getPreViewInfo() {
        mPageDelegate.postCommand(GetPushInfoCmd.getAllPushInfoResult(), new CmdCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The cast assumes the command yields a ModuleLiveMessageBean; a null result
                // renders nothing.
                final ModuleLiveMessageBean result = (ModuleLiveMessageBean) obj;
                renderPreview(result);
            }

            public void renderPreview(ModuleLiveMessageBean result) {
                if (result != null) {
                    if (result.getTitle() == null) {
                        mPreviewTitle.setText("");
                    }
                    // Without a message the placeholder text is shown and the button hidden; tag
                    // keeps its old value and no registration happens.
                    if (result.getMessage() == null) {
                        mPreviewMessage.setText("暂无直播预告信息");
                        mSeeLiveShow.setVisibility(View.GONE);
                    } else {
                        // Only the status string "1" shows the button; for example "0" or null
                        // hides it.
                        if (result.getStatus() != null && "1".equals(result.getStatus())) {
                            mSeeLiveShow.setVisibility(View.VISIBLE);
                        } else {
                            mSeeLiveShow.setVisibility(View.GONE);
                        }
                        mPreviewTitle.setText(result.getTitle());
                        mPreviewMessage.setText(result.getMessage());
                        LogUtils.d(TAG, "title = " + result.getTitle() + "--->;message = " + result.getMessage());
                        // The field must be set before the call, because regesterTagToJPush reads
                        // tag from the field rather than from a parameter.
                        tag = result.getTag();
                        regesterTagToJPush();
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                e.printStackTrace();
            }
        });

    }

    /**
     * Status 1 shows and -1 hides the watch button; any other value leaves it as it is.
     */
    public void onEventMainThread(ModuleLiveStatusEvent event) {

        if (event.getStatus() == 1) {
            mSeeLiveShow.setVisibility(View.VISIBLE);
        }

        if (event.getStatus() == -1) {
            mSeeLiveShow.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the single tag in a set under "tags" and fires event_msg_channel_tag_reg, the same
     * event LifeComponent uses for user tags; it returns early while no tag has been received.
     */
    public void regesterTagToJPush() {
        if (tag == null) {
            return;
        }

        MapScriptable param = new MapScriptable();
        Set<String> tags = new HashSet<>();
        tags.add(tag);
        param.put("tags", tags);
        AppFactory.instance().triggerEvent(getActivity(), "event_msg_channel_tag_reg", param);

    }

    /**
     * On Wi-Fi the watch button opens InitPlayerLibActivity at once with the current tag;
     * otherwise a tip dialog asks first, its first button opens the same screen and its second
     * only dismisses the dialog.
     */
    private void initEvent() {
        mSeeLiveShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkUtil.isWifiConnected(getActivity())) {
                    Intent intent = new Intent(getActivity(), InitPlayerLibActivity.class);
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                } else {
                    String wifiTip = getResources().getString(R.string.module_live_not_wifi_network_tip);
                    String yes = getResources().getString(R.string.module_live_yes);
                    String no = getResources().getString(R.string.module_live_no);
                    mNotWifiTipDialog = ModuleLiveTipDialog.getInstance(getActivity())
                            .initView(wifiTip, yes, no, new ModuleLiveTipDialog.ModuleLiveTipDialogClickCallback() {
                                @Override
                                public void onBtnOneClick() {
                                    // tag is read at click time, so the player gets whatever the
                                    // most recent preview result stored.
                                    Intent intent = new Intent(getActivity(), InitPlayerLibActivity.class);
                                    intent.putExtra("tag", tag);
                                    startActivity(intent);
                                }

                                @Override
                                public void onBtnTwoClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });

                    mNotWifiTipDialog.show();
                }
            }
        });

        mModuleLiveNotificationCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up before initEvent runs, because it attaches listeners to
        // mSeeLiveShow and the checkbox.
        View v = inflater.inflate(R.layout.module_live_fragment_live_first, container, false);
        mSeeLiveShow = (Button) v.findViewById(R.id.module_live_show_see_live_but);

        mPreviewTitle = (TextView) v.findViewById(R.id.module_live_preview_show_title);
        mPreviewMessage = (TextView) v.findViewById(R.id.module_live_preview_show_content);

        mModuleLiveNotificationCheckbox = (CheckBox) v.findViewById(R.id.module_live_notification_checkbox);

        initEvent();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // Closes a still-visible tip dialog when the fragment leaves its activity.
        if (null != mNotWifiTipDialog && mNotWifiTipDialog.isShowing()) {
            mNotWifiTipDialog.dismiss();
        }
    }
}
