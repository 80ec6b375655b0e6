/*
 * Wraps android.util.Log so that each message is prefixed with the calling class, method and line.
 * All five level methods pass into showLog. showLog drops a null or empty tag or message, finds
 * the caller's stack frame and hands it to doLog. doLog picks the Log method for the level and
 * prepends the prefix from getLogInfo.
 */
package com.nd.sdp.android.module.util;

import android.util.Log;

public class LogUtils {

	private static final String SEPARATOR = ",";
	
  	/**
  	 * Passed on every call; if it were false, showLog would return at once and all logging would
  	 * stop.
  	 */
  	private static final boolean LOG_STATUS = true;
    private enum  LogLevel {V, D, I, W, E }
    
    public static void v(String tag, String msg){
  	  	showLog(LogLevel.V, tag, msg, LOG_STATUS);
    }
    
    public static void d(String tag, String msg){
  	  	showLog(LogLevel.D, tag, msg, LOG_STATUS);
    }
    
    public static void i(String tag, String msg){
  	  	showLog(LogLevel.I, tag, msg, LOG_STATUS);
    }
    
    public static void w(String tag, String msg){
  	  	showLog(LogLevel.W, tag, msg, LOG_STATUS);
    }
    
    public static void e(String tag, String msg){
    	showLog(LogLevel.E, tag, msg, LOG_STATUS);
    }
    
    private static void showLog(LogLevel logLevel, String tag, String msg, boolean logStatus) {
        try {
    		if(!logStatus || !paramsIsValid(tag, msg)){
    			return;
    		}
	        // Index 4 skips getStackTrace's own frames, showLog and the public level method to
	        // reach the code that called LogUtils. Calling showLog through one more wrapper would
	        // report the wrong caller.
	        final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
	        doLog(logLevel, tag, msg, stackTraceElement);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
        
    private static void doLog(LogLevel logLevel, String tag, String msg, StackTraceElement callElement) {
        switch (logLevel) {
            case V:
                Log.v(tag, getLogInfo(callElement) + msg);
                break;
            case D:
                Log.d(tag, getLogInfo(callElement) + msg);
                break;
            case I:
                Log.i(tag, getLogInfo(callElement) + msg);
                break;
            case W:
                Log.w(tag, getLogInfo(callElement) + msg);
                break;
            case E:
                Log.e(tag, getLogInfo(callElement) + msg);
                break;
        }
    }
    
    private static boolean paramsIsValid(String tag, String msg){
		return IsNotNullOrEmpty(tag) && IsNotNullOrEmpty(msg);
    }
    
    private static boolean IsNotNullOrEmpty(String target){
    	return (target != null) && !target.isEmpty();
    }

    private static String getLogInfo(StackTraceElement element) {
        final StringBuilder logInfoStringBuilder = new StringBuilder();
        final String fileName = element.getFileName();
        final String className = element.getClassName();
        final String methodName = element.getMethodName();
        final int lineNumber = element.getLineNumber();
        logInfoStringBuilder.append("[ ");
        logInfoStringBuilder.append("class=").append(className).append(SEPARATOR);
        logInfoStringBuilder.append("method=").append(methodName).append(SEPARATOR);
        logInfoStringBuilder.append("line=").append(lineNumber);
        logInfoStringBuilder.append(" ] ");
        return logInfoStringBuilder.toString();
    }
}
