/*
 * Turns failures from the account and data-access layers into one exception type whose message is
 * a localized string resource. parse wraps any other exception in a CmdException and builds its
 * text with getDaoExceptionErrMsg. That method reads the status and extra error info and maps a
 * SHOP/ or WAF/ error code to a string resource by name. For WAF codes, or when there is no error
 * info, getMAFErrorMsg lets a network status replace the text.
 */
package com.nd.android.store.exception;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.store.R;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class CmdException extends Exception {
	private static final String err_message = "诶，是不是网络有问题";
    private static final String err_message_408 = "诶，是不是网络有问题~";
    
    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;
    private ErrorCode mErrorCode;
    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }
    public ErrorCode getErrorCode() { return mErrorCode;}

    /**
     * Returns -1 when no status was attached, as with every wrapper built by parse.
     */
    public int getHttpCode() {
        return mStatus == null ? -1 : mStatus.getCode();
    }

    public CmdException(String detailMessage, Status status, ExtraErrorInfo extraErrorInfo, ErrorCode row_errcode) {
        super(detailMessage);
        this.mStatus = status;
        this.mExtraErrorInfo = extraErrorInfo;
        this.mErrorCode = row_errcode;
    }

    /**
     * Used only by parse; keeps the source exception as the cause and leaves the error code null.
     */
    private CmdException(String detailMessage, Exception e, Status status, ExtraErrorInfo extraErrorInfo) {
        super(detailMessage, e);
        this.mStatus = status;
        this.mExtraErrorInfo = extraErrorInfo;
    }
    
    /**
     * A CmdException comes back unchanged and anything else is wrapped, so the result is always a
     * CmdException.
     */
    public static Exception parse(Context context, Exception e){
        if(!(e instanceof CmdException)){
            String error = getDaoExceptionErrMsg(context, e);
            e = new CmdException(error, e, null, null);
        }
        return e;
    }
    
    /**
     * Returns 0 for a null context or empty name, and getIdentifier also returns 0 when no string
     * resource has that name, so callers treat 0 as not found.
     */
    private static int getStrIdByName(Context context,String name){
        if(context == null || TextUtils.isEmpty(name)){
            return 0;
        }
        
        return context.getResources().getIdentifier(
                name, "string", context.getPackageName());
    }
    
    public static String getDaoExceptionErrMsg(Context context, Exception e){
        Status status = null;
        ExtraErrorInfo errorInfo = null;
        if (e instanceof AccountException) {
            status = ((AccountException) e).getStatus();
            errorInfo = ((AccountException) e).getErrorInfo();
        } else if (e instanceof DaoException) {
            status = ((DaoException) e).getStatus();
            errorInfo = ((DaoException) e).getExtraErrorInfo();
        }
        
        String errMsg = "";
        
        // Reached for exceptions that are neither AccountException nor DaoException, or that have
        // no error info; starts from the generic unknown-error text and lets a known network
        // status replace it.
        if(null == errorInfo){
            errMsg = context.getString(R.string.shop_unknow_err);
            errMsg = getMAFErrorMsg(context, status, errMsg);
            return errMsg;
        }
        
        String code = errorInfo.getCode();
        
        // An empty code skips the lookup, and the method returns an empty string.
        if(!TextUtils.isEmpty(code)){
            try {
                code = code.trim();
                
                // Example: the code "SHOP/ORDER_EMPTY" becomes the resource name
                // "SHOP_ORDER_EMPTY"; if no such string exists, errMsg stays empty and falls
                // through to the generic text below.
                if(code.startsWith("SHOP/")){
                    String tmpKey = code;
                    tmpKey = tmpKey.replace("SHOP/", "SHOP_").toUpperCase();
                    int id = getStrIdByName(context, tmpKey);
                    if(0 != id){
                        errMsg = context.getString(id);
                    }
                }else if(code.startsWith("WAF/")){
                    String tmpKey = code.replace("WAF/", "WAF_");
                    tmpKey = tmpKey.toUpperCase();
                    int id = getStrIdByName(context, tmpKey);
                    
                    if(0 != id){
                        errMsg = context.getString(id);
                    }
                    // For WAF codes, a matching network status overrides any message found by
                    // name.
                    errMsg = getMAFErrorMsg(context, status, errMsg);
                }
                
                // Covers a missing resource and any other prefix; for example, "X/1" gives the
                // unknown-error text followed by ":X/1".
                if(TextUtils.isEmpty(errMsg)){
                    errMsg = context.getString(R.string.shop_unknow_err) + ":" + code;
                }
                
            } catch (Exception ex) {
                errMsg = context.getString(R.string.shop_unknow_err);
            }
            
        }
        
        return errMsg;
    }
    
    /**
     * Maps four connector status codes to their own strings; any other code, or a null status,
     * keeps defaultMsg.
     */
    private static String getMAFErrorMsg(Context context, Status status, String defaultMsg){
        String errMsg = defaultMsg;
        if (null != status) {
            int code = status.getCode();
            if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED
                    .getCode()) {
                errMsg = context
                        .getString(R.string.waf_status_network_connection_failed);
            } else if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT
                    .getCode()) {
                errMsg = context
                        .getString(R.string.waf_status_network_connection_timeout);
            } else if (code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                errMsg = context
                        .getString(R.string.waf_status_cancel_by_interceptor);
            } else if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                errMsg = context.getString(R.string.waf_status_unknown_error);
            }
        }
        
        return errMsg;
    }
}
