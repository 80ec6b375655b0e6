/*
 * Bridges a web page's JavaScript to the cloud-storage client and builds every answer with
 * ProtocolUtils. getUpLoadUrl, getDownLoadUrlByRangePath and getUUIDbyPath return that message
 * directly. downLoadFile, upLoadFile and upLoadFileByUUID report through the NativeContext
 * instead, either with an immediate fail or through a DataProcessListener that relays the
 * transfer's progress, success and failure. The transfer methods rebuild a Dentry, and optionally
 * its INode, from JSON strings nested in the "detailParam" string, using readJson2Map for the
 * free-form "info" and "meta" objects. upLoadFileByUUID expects a uuid that JsTempFileManager can
 * turn back into a file path, such as one getUUIDbyPath returned.
 */
package com.nd.component.utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.webview.NativeContext;
import com.nd.smartcan.webview.annotation.JsBridge;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 云盘模块的js和原生的交互
 * @File: CsJsInterface.java
 * @Package com.nd.component.utils
 */
public class CsJsInterface {
    private static final String TAG = "CsJsInterface";

    /**
     * 获取上传云盘的URL
     */
    @JsBridge
    public String getUpLoadUrl(NativeContext context, JSONObject param) {
        // Synchronous: the returned string is the whole reply, whether error or success, and the
        // context is not used.
        String returnResult;
        if (param == null) {
            Logger.w(TAG, "param is null");
            returnResult = ProtocolUtils.getErrorMessage(false, "param is null");
        } else {
            // A missing "session" key yields an empty string rather than null, and that empty
            // session is still passed to CsManager; only an exception from the call produces an
            // error reply.
            String session = param.optString("session");
            try {
                String url = CsManager.getUploadCsUrl(session);
                // On success the URL travels under the "returnMessage" key with the flag set to
                // true.
                returnResult = ProtocolUtils.getSuccessMessage(true, "returnMessage", url);
            } catch (Exception e) {
                // Every exception from CsManager is caught, so this method returns a string on all
                // paths; the exception text is appended after the "调用出错:" prefix in the reply.
                Logger.e(TAG, "getMACContent" + e.getMessage());
                returnResult = ProtocolUtils.getErrorMessage(false, "调用出错:" + e.getMessage());
            }
        }
        return returnResult;
    }

    /**
     * 根据ContentServer路径获取相应的WebUrl链接
     */
    @JsBridge
    public String getDownLoadUrlByRangePath(NativeContext context, JSONObject param) {
        // Follows the same reply contract as getUpLoadUrl, with one extra check: an absent or
        // empty "path" is rejected before CsManager is called.
        String returnResult = null;
        if (param == null) {
            Logger.w(TAG, "param is null");
            returnResult = ProtocolUtils.getErrorMessage(false, "param is null");
        } else {
            String path = param.optString("path");
            if (TextUtils.isEmpty(path)) {
                returnResult = ProtocolUtils.getErrorMessage(false, "path param is null");
            } else {
                try {
                    // CsManager maps the path to a web URL, which goes back under "returnMessage";
                    // exceptions are caught just as in getUpLoadUrl.
                    String url = CsManager.getDownCsUrlByRangePath(path);
                    returnResult = ProtocolUtils.getSuccessMessage(true, "returnMessage", url);
                } catch (Exception e) {
                    Logger.e(TAG, "getMACContent" + e.getMessage());
                    returnResult = ProtocolUtils.getErrorMessage(false, "调用出错:" + e.getMessage());
                }
            }
        }
        return returnResult;
    }

    /**
     * 根据Dentry的相关信息，从云盘下载文件
     */
    @JsBridge
    public void downLoadFile(NativeContext context, JSONObject param) {
        // Asynchronous: nothing is returned, so each outcome reaches the page either through
        // context.fail or through the DataProcessListener handed to Dentry.download.
        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
        } else {
            // localUrl and detailParam are checked before any parsing, so their absence gives a
            // specific message instead of a JSON error.
            String localUrl = param.optString("localUrl");
            if (TextUtils.isEmpty(localUrl)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "localUrl param  is null"));
                return;
            }
            String detailParam = param.optString("detailParam");
            if (TextUtils.isEmpty(detailParam)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "detailParam param  is null"));
                return;
            }

            try {
                // detailParam is itself JSON text inside the page's JSON, so it is parsed
                // separately; malformed text throws JSONException, which the catch at the end
                // turns into a fail reply.
                JSONObject param_json = new JSONObject(detailParam);
                if (param_json == null) {
                    context.fail(ProtocolUtils.getErrorMessage(false, "detailParam is not a json string"));
                    return;
                } else {
                    // The session is required. An empty value stops here, while a non-empty but
                    // malformed value makes UUID.fromString throw IllegalArgumentException, which
                    // is also caught below.
                    if (TextUtils.isEmpty(param_json.optString("session"))) {
                        context.fail(ProtocolUtils.getErrorMessage(false, "session is null"));
                        return;
                    }
                    UUID session = UUID.fromString(param_json.optString("session"));
                    // "dentry" is another nested JSON string. When the key is absent, optString
                    // gives an empty string, the JSONObject constructor throws on it, and the call
                    // ends in the outer catch.
                    JSONObject dentryJSON = new JSONObject(param_json.optString("dentry"));
                    if (dentryJSON == null) {
                        context.fail(ProtocolUtils.getErrorMessage(false, "detailParam does not have dentry param"));
                        return;
                    }
                    // The Dentry is built field by field. upLoadFile and upLoadFileByUUID repeat
                    // the same mapping, so a new field must be added in all three places.
                    Dentry dentry = new Dentry();

                    dentry.setPath(dentryJSON.optString("path"));
                    // Each id is set only when its value is non-empty. A value that is present
                    // must be a valid UUID string, or the whole call fails.
                    if (!TextUtils.isEmpty(dentryJSON.optString("dentry_id"))) {
                        dentry.setDentryId(UUID.fromString(dentryJSON.optString("dentry_id")));
                    }
                    if (!TextUtils.isEmpty(dentryJSON.optString("parent_id"))) {
                        dentry.setParentId(UUID.fromString(dentryJSON.optString("parent_id")));
                    }
                    if (!TextUtils.isEmpty(dentryJSON.optString("service_id"))) {
                        dentry.setServiceId(UUID.fromString(dentryJSON.optString("service_id")));
                    }
                    if (!TextUtils.isEmpty(dentryJSON.optString("inode_id"))) {
                        dentry.setINodeId(UUID.fromString(dentryJSON.optString("inode_id")));
                    }
                    dentry.setName(dentryJSON.optString("name"));
                    dentry.setOtherName(dentryJSON.optString("other_name"));
                    // Numeric fields use optLong or optInt, so a missing or non-numeric value
                    // becomes 0 rather than an error. The JSON key "hit" feeds setHits.
                    dentry.setCreateAt(dentryJSON.optLong("create_at"));
                    dentry.setExpireAt(dentryJSON.optLong("expire_at"));
                    dentry.setFlag(dentryJSON.optInt("flag"));
                    dentry.setHits(dentryJSON.optInt("hit"));
                    // "info" must be the text of a JSON object. A missing or empty value gives a
                    // null map, and invalid text throws and fails the call.
                    dentry.setInfo(readJson2Map(dentryJSON.optString("info")));
                    dentry.setScope(dentryJSON.optInt("scope"));
                    dentry.setType(dentryJSON.optInt("type"));
                    dentry.setUpdateAt(dentryJSON.optLong("update_at"));
                    dentry.setUid(dentryJSON.optLong("uid"));
                    // The inode is optional: without an "inode" string, the Dentry gets no INode
                    // at all.
                    String inodeJsonStr = dentryJSON.optString("inode");
                    if (!TextUtils.isEmpty(inodeJsonStr)) {
                        JSONObject inodeJSON = new JSONObject(inodeJsonStr);
                        if (inodeJSON != null) {
                            INode inode = new INode();
                            // INode fields follow the Dentry rules: the UUID is optional, missing
                            // numbers become 0, and "meta" becomes a map or null.
                            if (!TextUtils.isEmpty(inodeJSON.optString("inode_id"))) {
                                inode.setINodeId(UUID.fromString(inodeJSON.optString("inode_id")));
                            }

                            inode.setMd5(inodeJSON.optString("md5"));
                            inode.setCreateAt(inodeJSON.optLong("create_at"));
                            inode.setExt(inodeJSON.optString("ext"));
                            inode.setIP(inodeJSON.optString("ip"));
                            inode.setLinks(inodeJSON.optInt("links"));
                            inode.setMeta(readJson2Map(inodeJSON.optString("meta")));
                            inode.setMIME(inodeJSON.optString("mime"));
                            inode.setSize(inodeJSON.optLong("size"));
                            dentry.setINode(inode);
                        }
                    }
                    // These options sit in detailParam beside "dentry". "size" is passed as the
                    // maximum length and "attachment" as the boolean flag; they default to 0 and
                    // false when absent.
                    int fileMaxLength = param_json.optInt("size");
                    boolean isDownloadFinal = param_json.optBoolean("attachment");
                    String name = param_json.optString("name");
                    String ext = param_json.optString("ext");
                    // A fresh listener bound to this call's context is passed, so whatever the
                    // download reports is sent back to the page that made this call.
                    Dentry.download(localUrl, dentry, fileMaxLength, isDownloadFinal, session,
                        new DataProcessListener(context), name, ext);
                }
            } catch (Exception ex) {
                // Exceptions from JSON parsing, from UUID.fromString or from the download call
                // itself end the call with their message as the fail reply.
                Logger.w(TAG, ex.getMessage());
                context.fail(ProtocolUtils.getErrorMessage(false, ex.getMessage()));
            }
        }
    }

    /**
     * 根据Dentry的相关信息，上传文件到云盘
     */
    @JsBridge
    public void upLoadFile(NativeContext context, JSONObject param) {
        // Uses the same contract and validation as downLoadFile; only the extra upload options and
        // the final call differ.
        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
        } else {
            String localUrl = param.optString("localUrl");
            if (TextUtils.isEmpty(localUrl)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "localUrl param  is null"));
                return;
            }
            String detailParam = param.optString("detailParam");
            if (TextUtils.isEmpty(detailParam)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "detailParam param  is null"));
                return;
            }

            try {
                // The detailParam parsing and the Dentry/INode mapping below match downLoadFile,
                // including how missing or malformed fields are handled.
                JSONObject param_json = new JSONObject(detailParam);
                if (param_json == null) {
                    context.fail(ProtocolUtils.getErrorMessage(false, "detailParam is not a json string"));
                    return;
                } else {
                    if (TextUtils.isEmpty(param_json.optString("session"))) {
                        context.fail(ProtocolUtils.getErrorMessage(false, "session is null"));
                        return;
                    }
                    UUID session = UUID.fromString(param_json.optString("session"));
                    JSONObject dentryJSON = new JSONObject(param_json.optString("dentry"));
                    if (dentryJSON == null) {
                        context.fail(ProtocolUtils.getErrorMessage(false, "detailParam does not have dentry param"));
                        return;
                    }
                    Dentry dentry = new Dentry();

                    dentry.setPath(dentryJSON.optString("path"));
                    if (!TextUtils.isEmpty(dentryJSON.optString("dentry_id"))) {
                        dentry.setDentryId(UUID.fromString(dentryJSON.optString("dentry_id")));
                    }
                    if (!TextUtils.isEmpty(dentryJSON.optString("parent_id"))) {
                        dentry.setParentId(UUID.fromString(dentryJSON.optString("parent_id")));
                    }
                    if (!TextUtils.isEmpty(dentryJSON.optString("service_id"))) {
                        dentry.setServiceId(UUID.fromString(dentryJSON.optString("service_id")));
                    }
                    if (!TextUtils.isEmpty(dentryJSON.optString("inode_id"))) {
                        dentry.setINodeId(UUID.fromString(dentryJSON.optString("inode_id")));
                    }
                    dentry.setName(dentryJSON.optString("name"));
                    dentry.setOtherName(dentryJSON.optString("other_name"));
                    dentry.setCreateAt(dentryJSON.optLong("create_at"));
                    dentry.setExpireAt(dentryJSON.optLong("expire_at"));
                    dentry.setFlag(dentryJSON.optInt("flag"));
                    dentry.setHits(dentryJSON.optInt("hit"));
                    dentry.setInfo(readJson2Map(dentryJSON.optString("info")));
                    dentry.setScope(dentryJSON.optInt("scope"));
                    dentry.setType(dentryJSON.optInt("type"));
                    dentry.setUpdateAt(dentryJSON.optLong("update_at"));
                    dentry.setUid(dentryJSON.optLong("uid"));
                    String inodeJsonStr = dentryJSON.optString("inode");
                    if (!TextUtils.isEmpty(inodeJsonStr)) {
                        JSONObject inodeJSON = new JSONObject(inodeJsonStr);
                        if (inodeJSON != null) {
                            INode inode = new INode();
                            if (!TextUtils.isEmpty(inodeJSON.optString("inode_id"))) {
                                inode.setINodeId(UUID.fromString(inodeJSON.optString("inode_id")));
                            }

                            inode.setMd5(inodeJSON.optString("md5"));
                            inode.setCreateAt(inodeJSON.optLong("create_at"));
                            inode.setExt(inodeJSON.optString("ext"));
                            inode.setIP(inodeJSON.optString("ip"));
                            inode.setLinks(inodeJSON.optInt("links"));
                            inode.setMeta(readJson2Map(inodeJSON.optString("meta")));
                            inode.setMIME(inodeJSON.optString("mime"));
                            inode.setSize(inodeJSON.optLong("size"));
                            dentry.setINode(inode);
                        }
                    }

                    // Upload limits default to 0 when absent. For example, a detailParam without
                    // "maxConnectTime" passes 0 to Dentry.upload.
                    int maxUploadLength = param_json.optInt("maxUploadLength");
                    int maxConnectTime = param_json.optInt("maxConnectTime");
                    // Read beside its siblings in detailParam; pages that pass it at the top
                    // level, where this call first read it, still get theirs.
                    int maxReadTime = param_json.optInt("maxReadTime", param.optInt("maxReadTime"));
                    // The ExtendUploadData object is always created and passed. When
                    // "extend_upload_data" is missing, none of the setters below run on it.
                    ExtendUploadData extendUploadData = new ExtendUploadData();
                    String extUploadStr = param_json.optString("extend_upload_data");
                    if (!TextUtils.isEmpty(extUploadStr)) {
                        JSONObject extendupload_json = new JSONObject(extUploadStr);
                        if (extendupload_json != null) {
                            // Follows the same optional-UUID rule as the Dentry ids: set only when
                            // non-empty, and a malformed value fails the whole upload.
                            if (!TextUtils.isEmpty(extendupload_json.optString("dentry_id"))) {
                                extendUploadData.setDentryId(UUID.fromString(extendupload_json.optString("dentry_id")));
                            }
                            extendUploadData.setExpireDays(extendupload_json.optInt("expire_days"));
                            extendUploadData.setFilePath(extendupload_json.optString("file_path"));
                            extendUploadData.setOtherName(extendupload_json.optString("other_name"));
                            if (!TextUtils.isEmpty(extendupload_json.optString("parent_id"))) {
                                extendUploadData.setParentId(UUID.fromString(extendupload_json.optString("parent_id")));
                            }
                            // info_json and meta_json are kept as JSONObjects rather than
                            // converted with readJson2Map; invalid text throws into the catch.
                            if (!TextUtils.isEmpty(extendupload_json.optString("info_json"))) {
                                extendUploadData.setInfoJson(new JSONObject(extendupload_json.optString("info_json")));
                            }
                            if (!TextUtils.isEmpty(extendupload_json.optString("meta_json"))) {
                                extendUploadData.setMetaJson(new JSONObject(extendupload_json.optString("meta_json")));
                            }
                        }
                    }

                    // Unlike the download, the upload is an instance call on the built Dentry and
                    // also takes the page's Activity from the context.
                    dentry.upload(localUrl, extendUploadData, context.getActivity(), session,
                        new DataProcessListener(context), maxUploadLength, maxConnectTime, maxReadTime);
                }
            } catch (Exception ex) {
                // The exception is logged as a warning and returned through context.fail; if it
                // came from parsing, Dentry.upload is never reached.
                Logger.w(TAG, ex.getMessage());
                context.fail(ProtocolUtils.getErrorMessage(false, ex.getMessage()));
            }
        }
    }

    /**
     * 根据原生路径获取UUID
     */
    @JsBridge
    public String getUUIDbyPath(NativeContext context, JSONObject param) {
        // Synchronous like getUpLoadUrl, but with no try block, so an exception from
        // JsTempFileManager propagates to the bridge instead of becoming an error reply.
        String returnResult = null;
        if (param == null) {
            Logger.w(TAG, "param is null");
            returnResult = ProtocolUtils.getErrorMessage(false, "param is null");
        } else {
            String path = param.optString("path");
            if (TextUtils.isEmpty(path)) {
                returnResult = ProtocolUtils.getErrorMessage(false, "path is null");
            } else {
                // The two zero arguments are passed as they stand. The resulting uuid goes back
                // under "returnMessage", and the page can later hand it to upLoadFileByUUID.
                String uuid = JsTempFileManager.instance().getUUid(path, 0, 0);
                returnResult = ProtocolUtils.getSuccessMessage(true, "returnMessage", uuid);
            }
        }
        return returnResult;
    }

    /**
     * 采用UUID方式上传文件
     */
    @JsBridge
    public void upLoadFileByUUID(NativeContext context, JSONObject param){
        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
        } else {
            // Takes a uuid instead of a local path and resolves it first, so the page never
            // handles the file path itself.
            String uuid = param.optString("uuid");
            if (TextUtils.isEmpty(uuid)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "uuid is null"));
                return;
            }
            // Queries the same JsTempFileManager singleton that getUUIDbyPath uses. An empty
            // result is rejected with "file path is not exist" before detailParam is even read.
            String localUrl = JsTempFileManager.instance().getFilePathByUUid(uuid);
            if (TextUtils.isEmpty(localUrl)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "file path is not exist"));
                return;
            }
            String detailParam = param.optString("detailParam");
            if (TextUtils.isEmpty(detailParam)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "detailParam param  is null"));
                return;
            }

            try {
                // From here on the body matches upLoadFile step for step, with the resolved path
                // as the upload source.
                JSONObject param_json = new JSONObject(detailParam);
                if (param_json == null) {
                    context.fail(ProtocolUtils.getErrorMessage(false, "detailParam is not a json string"));
                    return;
                } else {
                    if (TextUtils.isEmpty(param_json.optString("session"))) {
                        context.fail(ProtocolUtils.getErrorMessage(false, "session is null"));
                        return;
                    }
                    // Follows the same session rule: an empty value is rejected, and a malformed
                    // one throws into the catch below.
                    UUID session = UUID.fromString(param_json.optString("session"));
                    JSONObject dentryJSON = new JSONObject(param_json.optString("dentry"));
                    if (dentryJSON == null) {
                        context.fail(ProtocolUtils.getErrorMessage(false, "detailParam does not have dentry param"));
                        return;
                    }
                    Dentry dentry = new Dentry();

                    // Uses the identical Dentry mapping from downLoadFile and upLoadFile; keep all
                    // three in step when fields change.
                    dentry.setPath(dentryJSON.optString("path"));
                    if (!TextUtils.isEmpty(dentryJSON.optString("dentry_id"))) {
                        dentry.setDentryId(UUID.fromString(dentryJSON.optString("dentry_id")));
                    }
                    if (!TextUtils.isEmpty(dentryJSON.optString("parent_id"))) {
                        dentry.setParentId(UUID.fromString(dentryJSON.optString("parent_id")));
                    }
                    if (!TextUtils.isEmpty(dentryJSON.optString("service_id"))) {
                        dentry.setServiceId(UUID.fromString(dentryJSON.optString("service_id")));
                    }
                    if (!TextUtils.isEmpty(dentryJSON.optString("inode_id"))) {
                        dentry.setINodeId(UUID.fromString(dentryJSON.optString("inode_id")));
                    }
                    dentry.setName(dentryJSON.optString("name"));
                    dentry.setOtherName(dentryJSON.optString("other_name"));
                    dentry.setCreateAt(dentryJSON.optLong("create_at"));
                    dentry.setExpireAt(dentryJSON.optLong("expire_at"));
                    dentry.setFlag(dentryJSON.optInt("flag"));
                    dentry.setHits(dentryJSON.optInt("hit"));
                    dentry.setInfo(readJson2Map(dentryJSON.optString("info")));
                    dentry.setScope(dentryJSON.optInt("scope"));
                    dentry.setType(dentryJSON.optInt("type"));
                    dentry.setUpdateAt(dentryJSON.optLong("update_at"));
                    dentry.setUid(dentryJSON.optLong("uid"));
                    String inodeJsonStr = dentryJSON.optString("inode");
                    if (!TextUtils.isEmpty(inodeJsonStr)) {
                        JSONObject inodeJSON = new JSONObject(inodeJsonStr);
                        if (inodeJSON != null) {
                            INode inode = new INode();
                            if (!TextUtils.isEmpty(inodeJSON.optString("inode_id"))) {
                                inode.setINodeId(UUID.fromString(inodeJSON.optString("inode_id")));
                            }

                            inode.setMd5(inodeJSON.optString("md5"));
                            inode.setCreateAt(inodeJSON.optLong("create_at"));
                            inode.setExt(inodeJSON.optString("ext"));
                            inode.setIP(inodeJSON.optString("ip"));
                            inode.setLinks(inodeJSON.optInt("links"));
                            inode.setMeta(readJson2Map(inodeJSON.optString("meta")));
                            inode.setMIME(inodeJSON.optString("mime"));
                            inode.setSize(inodeJSON.optLong("size"));
                            dentry.setINode(inode);
                        }
                    }

                    int maxUploadLength = param_json.optInt("maxUploadLength");
                    int maxConnectTime = param_json.optInt("maxConnectTime");
                    // Read beside its siblings in detailParam; pages that pass it at the top
                    // level, where this call first read it, still get theirs.
                    int maxReadTime = param_json.optInt("maxReadTime", param.optInt("maxReadTime"));
                    // Uses the same ExtendUploadData mapping as upLoadFile, and creates the object
                    // even when "extend_upload_data" is absent.
                    ExtendUploadData extendUploadData = new ExtendUploadData();
                    String extUploadStr = param_json.optString("extend_upload_data");
                    if (!TextUtils.isEmpty(extUploadStr)) {
                        JSONObject extendupload_json = new JSONObject(extUploadStr);
                        if (extendupload_json != null) {
                            if (!TextUtils.isEmpty(extendupload_json.optString("dentry_id"))) {
                                extendUploadData.setDentryId(UUID.fromString(extendupload_json.optString("dentry_id")));
                            }
                            extendUploadData.setExpireDays(extendupload_json.optInt("expire_days"));
                            extendUploadData.setFilePath(extendupload_json.optString("file_path"));
                            extendUploadData.setOtherName(extendupload_json.optString("other_name"));
                            if (!TextUtils.isEmpty(extendupload_json.optString("parent_id"))) {
                                extendUploadData.setParentId(UUID.fromString(extendupload_json.optString("parent_id")));
                            }
                            if (!TextUtils.isEmpty(extendupload_json.optString("info_json"))) {
                                extendUploadData.setInfoJson(new JSONObject(extendupload_json.optString("info_json")));
                            }
                            if (!TextUtils.isEmpty(extendupload_json.optString("meta_json"))) {
                                extendUploadData.setMetaJson(new JSONObject(extendupload_json.optString("meta_json")));
                            }
                        }
                    }

                    dentry.upload(localUrl, extendUploadData, context.getActivity(), session,
                        new DataProcessListener(context), maxUploadLength, maxConnectTime, maxReadTime);
                }
            } catch (Exception ex) {
                Logger.w(TAG, ex.getMessage());
                context.fail(ProtocolUtils.getErrorMessage(false, ex.getMessage()));
            }
        }
    }

    /**
     * 读取JSON字符串，返回Map信息
     */
    private Map<String, Object> readJson2Map(String json) throws IOException, JSONException {
        // Turns the text of a JSON object into a flat map; it is used for the Dentry "info" and
        // the INode "meta".
        Map<String, Object> data;
        // Empty or null input returns null rather than an empty map, so the setters receive null
        // when the key is missing.
        if (TextUtils.isEmpty(json)) {
            data = null;
        } else {
            data = new HashMap<String, Object>();
            // Text that is not a JSON object throws JSONException to the caller, which then fails
            // the whole transfer call.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String keystr = String.valueOf(keys.next());
                // Values are stored as org.json returns them, without recursion. For
                // {"a":1,"b":{"c":2}}, the map holds a→1 and b→a JSONObject, and any arrays stay
                // JSONArray.
                Object value = jsonObject.get(keystr);
                data.put(keystr, value);
            }
        }

        return data;
    }

    /**
     * 文件上传或者下载通知的接口类
     */
    private class DataProcessListener implements IDataProcessListener {
        /**
         * Holds the context of the call that created this listener; every notification below goes
         * back to it.
         */
        private NativeContext mNativeContext;

        public DataProcessListener(NativeContext context) {
            mNativeContext = context;
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress,
                                     long total) {
            // Reports progress as two counts, for example progress 512 out of total 2048.
            JSONObject json = new JSONObject();
            try {
                json.put("progress", progress);
                json.put("total", total);
            } catch (JSONException e) {
                // 异常处理
                mNativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
            }
            // Every backslash is removed and every double quote becomes a single quote, so
            // {"progress":512,"total":2048} is sent as {'progress':512,'total':2048}; it goes
            // through callListener, not success.
            mNativeContext
                    .callListener(ProtocolUtils.getSuccessMessage(true, "returnMessage", json.toString()
                            .replace("\\", "").replace("\"", "'")));
        }

        /**
         * Nothing is sent to the page when a transfer begins.
         */
        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {

        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
            // The final reply carries the remote URL, the local path, whether the transfer was a
            // download, and the transfer's result object.
            JSONObject json = new JSONObject();
            try {
                json.put("remote_url", remoteUrl);
                json.put("local_file_path", localFilePath);
                json.put("is_down_file", isDownFile);
                json.put("result", result);
            } catch (JSONException e) {
                // 异常处理
                mNativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
            }
            // The same quote and backslash rewriting applies to every value, so a value containing
            // a double quote or an escape sequence reaches the page altered; this reply uses
            // success rather than callListener.
            mNativeContext
                    .success(ProtocolUtils.getSuccessMessage(true, "returnMessage", json.toString()
                            .replace("\\", "").replace("\"", "'")));
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
            // A transfer failure is passed on with only the exception's message, without the
            // remote URL or local path.
            mNativeContext
                    .fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
        }
    }
}
