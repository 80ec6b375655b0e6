/*
 * Wraps the profile requests: loading, editing a single field, uploading the portrait and
 * reporting registration. Like CardCmd, each method runs an anonymous StarRequest through
 * StarCommandHelper, and the methods other than uploadPortrait build their URL values from
 * URLParam.getGlobalParam. uploadPortrait ignores the dao and goes through the UC account user
 * object instead. register passes a null callback, so its outcome goes nowhere.
 */
package com.nd.sdp.android.module.life.command;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.android.module.life.setting.domain.SettingInfo;
import com.nd.sdp.android.module.life.setting.domain.SettingPostInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.util.ImageUploadUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置-个人资料接口
 *
 */
public class SettingCmd {

    /**
     * 加载个人资料信息
     *
     * @param callback
     *            回调。
     */
    public static void loadSettingData(StarCallBack<SettingInfo> callback) {
        StarCommandHelper.doHttpCommand(new StarRequest<SettingInfo>() {
            @Override
            public SettingInfo execute(StarHttpDao dao) throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                return dao.doGet(URLConstant.PERSONAL_DATA, params,
                        SettingInfo.class);
            }
        }, callback);
    }

    /**
     * 编辑个人资料
     *
     * @param callback
     *            回调。
     * @param eventField
     *            字段。
     * @param value
     *            新值。
     */
    public static void editSettingData(StarCallBack<HashMap> callback, final SettingPostInfo eventField,
            final String value) {
        StarCommandHelper.doHttpCommand(new StarRequest<HashMap>() {
            @Override
            public HashMap execute(StarHttpDao dao) throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                // "_field" fills the ${_field} placeholder in EDIT_PERSONAL_DATA, so the endpoint
                // path is chosen by the event target of the object being posted.
                params.put("_field", eventField.getEvent_target());
                // This writes the new value into the caller's SettingPostInfo, and that same
                // object is then posted as the body. The caller's instance therefore stays changed
                // after the call.
                eventField.setChange_property_val(value);
                return dao.doPost(URLConstant.EDIT_PERSONAL_DATA, eventField,
                        params, HashMap.class);
            }
        }, callback);
    }

    /**
     *
     * 上传头像
     * @param callback 回调
     * @param imageUri 图片Uri
     */
    public static void uploadPortrait(StarCallBack<String> callback, final Uri imageUri){
        StarCommandHelper.doHttpCommand(new StarRequest<String>() {
            @Override
            public String execute(StarHttpDao dao) throws Exception {
                // The result is null in three cases: no current user, no User object, or an empty
                // string returned by setAvatar. Otherwise the avatar address comes from getAvatar.
                CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    User user = currentUser.getUser();
                    if (user != null) {
                        // The image at imageUri is read into a byte array and handed to the
                        // account SDK, which performs the upload instead of the dao.
                        String ret = user.setAvatar("", ImageUploadUtils.transferToByteArray(imageUri));
                        if(!TextUtils.isEmpty(ret)){
                            return user.getAvatar("",0);
                        }
                    }
                }
                return null;
            }
        }, callback);
    }

    /**
     * 用户注册回调
     *
     * @param orgName
     *            机构名称。
     * @param userId
     *            用户Id。
     */
    public static void register(final String orgName, final long userId) {
        // The null callback means the response and any failure are not reported to anyone, and
        // execute always returns null.
        StarCommandHelper.doHttpCommand(new StarRequest<HashMap>() {
            @Override
            public HashMap execute(StarHttpDao dao) throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                // A blank organisation name such as "  " is ignored and the global org name stays.
                // Likewise, a userId of 0 or less keeps the current user's id.
                if (orgName != null && orgName.trim().length() > 0) {
                    params.put(URLParam.ORG_NAME, orgName);
                }
                if (userId > 0) {
                    params.put(URLParam.USER_ID, userId);
                }

                dao.doPost(URLConstant.register_callback, null, params,
                        HashMap.class);
                return null;
            }
        }, null);
    }

}
