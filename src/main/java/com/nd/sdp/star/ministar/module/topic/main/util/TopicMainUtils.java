/*
 * Static helpers for the topic main screen: opening the star reply screen, preparing a video cache
 * folder, opening the comment screen and formatting month labels. jumpToCommentActivity ends by
 * calling collectOpenComment. That method starts from the shared fields of getCollectCommonParam
 * and adds its own, so each opening of the comment screen through this path sends one collection
 * event.
 */
package com.nd.sdp.star.ministar.module.topic.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.star.ministar.common.TopicConstants;
import com.nd.sdp.star.ministar.module.collect.MiniStarCollection;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.CommentaryActivity;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.StarCommentaryActivity;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainStarReplyActivity;
import com.nd.sdp.star.starmodule.dao.StarParam;

import java.io.File;
import java.util.Calendar;

public class TopicMainUtils
{
    public static void showStarReplyDlg(Context context)
    {
        // The intent is built with the application context but started through the caller's
        // context.
        Intent intent = new Intent(context.getApplicationContext(), TopicMainStarReplyActivity.class);
        context.startActivity(intent);
    }

    public static File getCacheDir(Context context)
    {
        File sDir = new File(context.getExternalCacheDir(), TopicMainConstants.MINI_STAR_VIDEO);
        // The folder is created only when missing; mkdir makes just this one level under the
        // external cache directory, and its result is not checked.
        if (!sDir.exists()) {
            sDir.mkdir();
        }
        return sDir;
    }

    public static void jumpToCommentActivity(Activity activity, String strTopicId)
    {
        Intent intent;
        // TopicConstants.IS_STAR picks the screen: false opens CommentaryActivity, true opens
        // StarCommentaryActivity.
        if (!TopicConstants.IS_STAR) {
            intent = new Intent(activity, CommentaryActivity.class);
        }
        else {
            intent = new Intent(activity , StarCommentaryActivity.class);
        }
        // 传递评论ID，以便评论详情页接收
        Bundle bundle = new Bundle();
        // The receiving screen must read the same "topicId" key.
        bundle.putString("topicId", strTopicId);
        intent.putExtras(bundle);

        // Started for a result with request code 24, so the caller's onActivityResult can
        // recognise it. The collection event is sent right after the start call.
        activity.startActivityForResult(intent, TopicMainConstants.START_COMMENT_ACTIVITY_CODE);
        collectOpenComment(strTopicId);
    }

    public static void collectOpenComment(String strTopicId)
    {
        StarParam param = getCollectCommonParam();
        // The topic id goes under "uid", and event_type and property_code are fixed strings for
        // this event.
        param.put("uid", strTopicId);
        param.put("event_type", "10012102");
        param.put("property_code", "openTopicComment");
        MiniStarCollection.getInstance().collect(param);
    }

    public static StarParam getCollectCommonParam()
    {
        StarParam param = new StarParam();
        // String concatenation turns the user id into text. A new StarParam is made on each call,
        // so callers can add their own fields without affecting other events.
        param.put("event_target", ""+TopicConstants.getUserId()); //事件目标（操作目标）
        param.put("change_property_val", 1);
        param.put("operator", "Add");
        return param;
    }

    /**
     * Takes Calendar month constants, which start at zero (JANUARY is 0). For example, 2 gives
     * "Mar·". Any value outside 0 to 11 falls through the switch and returns the empty string.
     * Each label ends with a middle dot.
     */
    public static String getMonthName(int month)
    {
        String strMonthName = "";
        switch (month)
        {
            case Calendar.JANUARY:
                strMonthName = "Jan·";
                break;
            case Calendar.FEBRUARY:
                strMonthName = "Feb·";
                break;
            case Calendar.MARCH:
                strMonthName = "Mar·";
                break;
            case Calendar.APRIL:
                strMonthName = "Apr·";
                break;
            case Calendar.MAY:
                strMonthName = "May·";
                break;
            case Calendar.JUNE:
                strMonthName = "Jun·";
                break;
            case Calendar.JULY:
                strMonthName = "Jul·";
                break;
            case Calendar.AUGUST:
                strMonthName = "Aug·";
                break;
            case Calendar.SEPTEMBER:
                strMonthName = "Sep·";
                break;
            case Calendar.OCTOBER:
                strMonthName = "Oct·";
                break;
            case Calendar.NOVEMBER:
                strMonthName = "Nov·";
                break;
            case Calendar.DECEMBER:
                strMonthName = "Dec·";
                break;
        }
        return strMonthName;
    }
}
