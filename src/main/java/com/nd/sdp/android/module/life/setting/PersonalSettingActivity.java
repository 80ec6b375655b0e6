/*
 * Personal settings screen. It loads setting items through SettingCmd, lists them with
 * SettingAdapter and edits them by each item's link type. Text fields use a reusable input dialog,
 * while image fields go through a take-photo or pick-from-album dialog, the cropping flow of
 * BasePhotoCropActivity and a portrait upload. Each successful edit fires a
 * "pbl_personal_info_change" event and reloads the list. imageEditItem is shared state: it is set
 * when the image dialog opens and read again after the asynchronous upload returns, so it must be
 * set before any crop result arrives.
 */
package com.nd.sdp.android.module.life.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MyDialogUtils;
import com.nd.sdp.android.module.life.R;
import com.nd.sdp.android.module.life.base.LifeComponent;
import com.nd.sdp.android.module.life.command.SettingCmd;
import com.nd.sdp.android.module.life.setting.domain.SettingInfo;
import com.nd.sdp.android.module.life.setting.domain.SettingPostInfo;
import com.nd.sdp.android.module.life.setting.widget.SettingAdapter;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.cropPhoto.BasePhotoCropActivity;
import com.nd.sdp.star.starmodule.util.takePhoto.PhotoTaker;
import com.nd.sdp.star.starmodule.widget.CommonBottomSelectDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.HashMap;

/**
 * 个人设置
 */
public class PersonalSettingActivity extends BasePhotoCropActivity {

    private PhotoTaker mPhotoTaker;
    private boolean mbHasStartedPhotoTaker;

    private ListView starapp_life_personal_setting_list;

    private SettingAdapter adapter;
    private MyDialogUtils textEditDialog;
    private CommonBottomSelectDialog imageEditDialog;

    /**
     * Remembers which image item is being edited, so that the upload callback can clear its old
     * cached URL and build the post info.
     */
    private SettingInfo.Item imageEditItem;

    /**
     * Both photo choices create a new PhotoTaker tied to this activity. onActivityResult forwards
     * results to it, so it must exist before the camera or album returns.
     */
    private CommonBottomSelectDialog.SelectItemCallBack mSelectBtnCallBack = new CommonBottomSelectDialog.SelectItemCallBack() {
        /**
         *
         * 第一项按钮回调接口函数
         * 拍照
         *
         */
        @Override
        public void onFirstItem() {
            mbHasStartedPhotoTaker = true;
            mPhotoTaker = new PhotoTaker(PersonalSettingActivity.this, PersonalSettingActivity.this, null);
            mPhotoTaker.takePhoto();
        }

        /**
         *
         * 第2项按钮回调接口函数
         * 从相册选择
         *
         */
        @Override
        public void onSecondItem() {
            mbHasStartedPhotoTaker = true;
            mPhotoTaker = new PhotoTaker(PersonalSettingActivity.this, PersonalSettingActivity.this, null);
            mPhotoTaker.openPhotoLibraryMenu();
        }

        /**
         *
         * 第3项按钮回调接口函数
         *
         */
        @Override
        public void onThirdItem() {
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_personal_setting);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The list view is looked up before loadData, because setData attaches the adapter to it.
        starapp_life_personal_setting_list = (ListView) this.findView(R.id.starapp_life_personal_setting_list);

        loadData();
    }

    private void loadData() {
        // A null result or a null item array is ignored, so the list keeps what it showed before.
        SettingCmd.loadSettingData(new StarCallBack<SettingInfo>() {
            @Override
            public void onSuccess(SettingInfo result) {
                if (result == null || result.getItems() == null) {
                    return;
                }
                setData(result.getItems());
            }
        });
    }

    private void setData(SettingInfo.Item[] items) {
        // The adapter and the click listener are attached only once. Later reloads only pass the
        // new items to init.
        if (adapter == null) {
            adapter = new SettingAdapter();
            starapp_life_personal_setting_list.setAdapter(adapter);
            starapp_life_personal_setting_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The final list position always triggers logout, whatever item the adapter
                    // holds there. Restart-on-logout is flagged before the logout page opens.
                    if (position == adapter.getCount() - 1) {
                        LifeComponent.setRestartOnLogout(true);
                        AppFactory.instance().goPage(getContext(), "cmp://com.nd.sdp.uc_component/logout");
                    } else {
                        SettingInfo.Item item = (SettingInfo.Item) adapter.getItem(position);
                        if (item == null || item.getCode() == null || item.getLink() == null || item.getLink().trim().length() == 0) {
                            return;
                        }
                        // Only these link values open an editor. Any other link, or an item with a
                        // null code or a blank link, ignores the tap.
                        switch (item.getLink()) {
                            case "nickName":
                            case "signature":
                                openTextEditDialog(item);
                                break;
                            case "pic":
                            case "picts":
                                openImageEditDialog(item);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
        adapter.init(items);
    }

    private void openTextEditDialog(SettingInfo.Item item) {
        // The dialog is built once with fixed input type, buttons and colours, then reused for
        // every text item.
        if (textEditDialog == null) {
            textEditDialog = new MyDialogUtils(this, MyDialogUtils.DialogEnum.MATERIAL).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .positiveText(R.string.starapp_life_agree).positiveColorRes(R.color.starapp_life_color_3)
                .negativeText(R.string.starapp_life_cancel).negativeColorRes(R.color.starapp_life_color_1);
        }

        // Length range, empty hint, whether empty input is allowed, the text filter and the
        // counter all come from the item's SettingPostInfo, so each opening re-applies them.
        final SettingPostInfo info = SettingPostInfo.create(this, item);
        textEditDialog.title(item.getName());
        textEditDialog.inputRange(info.settingTextLengthMin, info.settingTextLengthMax);
        textEditDialog.input(info.settingEmptyHint, item.getValueText(), info.settingAllowEmpty, new MyDialogUtils.InputCallback() {
            @Override
            public void onInput(MyDialogUtils dialog, CharSequence input) {
                doTextEdit(info, input);
                dialog.dismiss();
            }
        });
        textEditDialog.setTextFilter(info.settingTextFilter);
        textEditDialog.setTextLengthCounter(info.settingTextCounter);

        // An underlying dialog left from an earlier opening is dismissed before show is called
        // again.
        if (textEditDialog.mDialog != null) {
            textEditDialog.dismiss();
        }
        textEditDialog.show();
    }

    private void doTextEdit(final SettingPostInfo info, CharSequence input) {
        // A null input is posted as an empty string.
        String post = input == null ? "" : input.toString();
        SettingCmd.editSettingData(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                // Other components are told through this event, with an empty map, that the
                // personal info changed. The list is then reloaded from the server.
                AppFactory.instance().triggerEvent(getContext(), "pbl_personal_info_change", new MapScriptable<>());
                loadData();
            }
        }, info, post);
    }

    private void openImageEditDialog(SettingInfo.Item item) {
        // The item is stored before the dialog opens, so the later crop and upload path knows
        // which field to update.
        imageEditItem = item;
        CommonBottomSelectDialog commonSelectDialog = new CommonBottomSelectDialog(this, R.style.starapp_life_dialog_style);
        commonSelectDialog.setSelectBtnCallBack(mSelectBtnCallBack);
        // The three labels match the callback order: take photo, choose from album, cancel. The
        // cancel callback does nothing.
        commonSelectDialog.setItemText(getString(R.string.starapp_life_setting_take_photo), getString(R.string.starapp_life_setting_select_from_album), getString(R.string.starapp_life_setting_cancel));
        commonSelectDialog.setCanceledOnTouchOutside(true);
        commonSelectDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once a photo choice has created a PhotoTaker.
        if (mPhotoTaker != null) {
            mPhotoTaker.dealOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // The upload uses the URI held in the crop parameters, not the uri argument.
        uploadPortrait(getCropParams().uri);
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {
        Toast.makeText(this, this.getString(R.string.starapp_life_clip_file_fail), Toast.LENGTH_LONG).show();
    }

    private void uploadPortrait(Uri uriImg) {
        SettingCmd.uploadPortrait(new StarCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                }
                // The old and the new portrait URLs are both cleared from the image caches, so
                // views holding either URL load fresh data. A null result stops the flow before
                // anything changes.
                clearPortraitCache(imageEditItem.getValueText());
                clearPortraitCache(result);
                updateImageUrl(result);
            }
        }, uriImg);
    }

    /**
     * Null URLs are skipped. The disc entry and the memory cache entries of every size are removed.
     */
    private void clearPortraitCache(String url) {
        if (url == null) {
            return;
        }
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
    }

    private void updateImageUrl(String url) {
        // Post info is built from the stored image item and submitted through doTextEdit, so an
        // image update gets the same event and reload as a text edit.
        SettingPostInfo info = SettingPostInfo.create(this,imageEditItem);
        doTextEdit(info, info.getUid());
    }
}
