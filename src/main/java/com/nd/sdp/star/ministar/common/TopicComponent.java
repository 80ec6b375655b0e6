/*
 * Plugs the topic module into the AppFactory component framework. afterInit runs setup in this
 * order: it reads the is_star property, initializes the image loader, copies one environment's
 * service URLs into TopicConstants and rebinds them as global arguments, registers for the two
 * push events, and registers push tags for the current user. receiveEvent turns those push events
 * into badge updates or EventBus posts. goPage and getPage map page names to activity classes, and
 * the badge listener map links registerBadgetChange with changeBadget. Login and logout flip a
 * flag, and login also re-registers the tags.
 */
package com.nd.sdp.star.ministar.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.sdp.star.ministar.module.person.ui.PersonActivity;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.CommentaryActivity;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.StarCommentaryActivity;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.StarReplyEvent;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.TopicMainCornerEvent;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainActivity;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.view.PageDelegate;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Picks the service URLs for the environment, registers push events and tags, routes topic_main,
 * comment and person to activities, and forwards topic_main badge changes.
 */
public class TopicComponent extends ComponentBase implements IBadget {
    private final static String TAG = "TopicComponent";
    /**
     * Created along with this component in the constructor; onInit starts it.
     */
    private PageDelegate mPageDelegate;

    /**
     * True after a login event and false after logout. It starts false, so getLoginInStatus
     * reports false until the first login event arrives.
     */
    private boolean haveInitial = false;

    public TopicComponent() {
        super();
        mPageDelegate = new PageDelegate(this);
    }

    @Override
    public void onInit() {
        mPageDelegate.onStart();

    }

    @Override
    public void afterInit() {

        long lInitBeginTime = System.currentTimeMillis();
        Log.d("RunTimeComponent", "Topic组件开始初始化");
        // Sets TopicConstants.IS_STAR first so it holds the is_star property for the rest of
        // setup; goPage and getPage refresh it again.
        initStarApp("afterInit");
        //初始化图片加载器
        ImageLoaderUtils.initImageLoader(this.getContext());

        // setEnv overwrites the default service URLs and org name in TopicConstants, then rebinds
        // them as global arguments through URLConstants.setServiceUrl.
        setEnv();
        setOrgName();
        // The event name is passed again as the fourth argument; receiveEvent matches methodName
        // against these same two constants.
        AppFactory.instance().registerEvent(this.getContext(), TopicConstants.EVENT_TOPIC_ALL, this.getId(), TopicConstants.EVENT_TOPIC_ALL, true);
        AppFactory.instance().registerEvent(this.getContext(), TopicConstants.EVENT_TOPIC_ONE, this.getId(), TopicConstants.EVENT_TOPIC_ONE, true);
        //消息推送，标签注册
        regTags();

        long lInitEndTime = System.currentTimeMillis();
        Log.d("RunTimeComponent", "Topic组件结束初始化，共计时：" + (lInitEndTime - lInitBeginTime) + "ms");
    }

    @Override
    public MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {

        // An all-topics push shows the topic_main badge with message "1" as a non-message badge. A
        // single-user push is wrapped in a StarReplyEvent and posted on the default EventBus.
        // Failures in either branch are only logged, and any other method name falls straight
        // through to the base class.
        if (methodName.equals(TopicConstants.EVENT_TOPIC_ALL)) {
            Log.d("TopicComponent", "EVENT_TOPIC_ALL 接收消息推送组件发的事件！！！");
            try {
                changeBadget(TopicConstants.TOPIC_PAGE, "1", true, ProtocolConstant.TYPE_BADGET.NOT_MSG);
            } catch (Exception e) {
                Log.d("TopicComponent", "e:" + e.getMessage());
            }
        } else if (methodName.equals(TopicConstants.EVENT_TOPIC_ONE)) {
            Log.d("TopicComponent", "EVENT_TOPIC_ONE 接收消息推送组件发的事件！！！");

            try {
                StarReplyEvent myEvent = new StarReplyEvent(param);
                EventBus.getDefault().post(myEvent);
            } catch (Exception e) {
                Log.d("TopicComponent", "e:" + e.getMessage());
            }
        }


        // Every event, handled or not, is still passed on to ComponentBase.
        return super.receiveEvent(context, methodName, param);
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        Log.i("TopicComponent", "--------------------loginInEvent-------------------------------");
        haveInitial = true;
        // The tags depend on the logged-in user's uid, so they are registered again on each login.
        regTags();
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        Log.i("TopicComponent", "--------------------loginOutEvent-------------------------------");
        haveInitial = false;
    }

    public boolean getLoginInStatus() {
        return haveInitial;
    }

    private void regTags() {
        // Has no effect unless a current user with a user object exists, so a call before login
        // registers nothing.
        if (UCManager.getInstance() != null && UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getUser() != null) {

            long userId = UCManager.getInstance().getCurrentUser().getUser().getUid();
            Set<String> tags = new HashSet<>();
            tags.add(TopicConstants.TAG_TOPIC_ALL);
            // The per-user tag is the prefix plus the uid: uid 42 gives "tag_topic_42", while
            // "tag_topic_all" is shared by every user.
            tags.add(TopicConstants.TAG_TOPIC_ONE + userId);

            MapScriptable msTagReg = new MapScriptable<>();
            msTagReg.put("tags", tags);

            // The tag set goes out as the "tags" entry of the event_msg_channel_tag_reg event.
            AppFactory.instance().triggerEvent(this.getContext(), TopicConstants.EVENT_MSG_CHANNEL_REG, msTagReg);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (pageUri != null) {
            try {
                // Refreshes IS_STAR before choosing between the star and regular commentary
                // activities.
                initStarApp("goPage");
                if (TopicConstants.TOPIC_PAGE.equals(pageUri.getPageName())) {
                    Intent intent = new Intent(context, TopicMainActivity.class);
                    // NEW_TASK is needed because the context passed in may not be an Activity, and
                    // Android will not start an activity from a non-Activity context without it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (TopicConstants.COMMENT_PAGE.equals(pageUri.getPageName())) {

                    // Star apps open StarCommentaryActivity; others open CommentaryActivity.
                    Intent intent = new Intent(context, TopicConstants.IS_STAR ? StarCommentaryActivity.class : CommentaryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (pageUri.getParam() != null) {
                        // Only topicId is copied from the page parameters, and nothing is added
                        // when the URI has no parameters.
                        intent.putExtra("topicId", pageUri.getParam().get("topicId"));
                    }
                    context.startActivity(intent);
                } else if (TopicConstants.PERSON_PAGE.equals(pageUri.getPageName())) {
                    Intent intent = new Intent(context, PersonActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception ex) {
                // Any failure to build or start the intent is printed and swallowed; unknown page
                // names open nothing.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Page names map to the same activity classes as in goPage, but the class name is returned
        // instead of the activity being launched.
        initStarApp("getPage");
        // Stays null for any page name other than topic_main, comment and person.
        PageWrapper pageWrapper = null;
        if (TopicConstants.TOPIC_PAGE.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(TopicMainActivity.class.getName());
        } else if (TopicConstants.COMMENT_PAGE.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper((TopicConstants.IS_STAR ? StarCommentaryActivity.class : CommentaryActivity.class).getName());
        } else if (TopicConstants.PERSON_PAGE.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(PersonActivity.class.getName());
        }
        return pageWrapper;
    }

    private void initStarApp(String typeName) {
        // Reads the component's is_star property, defaulting to false, and overwrites the
        // BuildConfig value that TopicConstants.IS_STAR started with.
        TopicConstants.IS_STAR = getPropertyBool("is_star", false);
        Log.d("TopicComponent", "is star app【" + typeName + "】:" + TopicConstants.IS_STAR);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }


    @Override
    public BadgetStatus queryBadget(String s) {
        return null;
    }

    @Override
    public void registerBadgetChange(String pageName, IBadgetChangeListener iBadgetChangeListener) {
        // Only topic_main can have a listener, so registrations for other pages are ignored. A
        // second registration for topic_main replaces the first.
        if (TopicConstants.TOPIC_PAGE.equals(pageName)) {
            Log.d("TopicComponent", "测试组件收到 一个角标注册的通知 pageName=" + pageName);
            badgetChangeListenerMap.put(pageName, iBadgetChangeListener);
            Log.d("TopicComponent", badgetChangeListenerMap.get(pageName).toString());
        }

    }

    @Override
    public void unRegisterBadgetChange(String pageName, IBadgetChangeListener iBadgetChangeListener) {
        if (TopicConstants.TOPIC_PAGE.equals(pageName)) {
            Log.d("TopicComponent", "测试组件收到 一个取消角标注册的通知 pageName=" + pageName);
            // Removes whichever listener is stored for topic_main, even if it is not the one
            // passed in.
            badgetChangeListenerMap.remove(pageName);
        }
    }

    /**
     * Holds at most one listener, under topic_main, since registerBadgetChange accepts no other
     * key; changeBadget reads from it.
     */
    Map<String, IBadgetChangeListener> badgetChangeListenerMap = new HashMap<>();


    /**
     * Notifies the listener registered for pageName, if any, then posts a TopicMainCornerEvent
     * with the same visibility.
     */
    public void changeBadget(String pageName, String cordbadge, boolean bolshow, ProtocolConstant.TYPE_BADGET type) {
        BadgetStatus badgetStatus = new BadgetStatus();
        badgetStatus.setIsVisible(bolshow);
        badgetStatus.setMessage(cordbadge);
        badgetStatus.setType(type);
        // A page with no registered listener is skipped, but the corner event below is posted
        // either way.
        if (badgetChangeListenerMap.get(pageName) != null) {
            badgetChangeListenerMap.get(pageName).onChange(pageName, badgetStatus);
        }
        // Only visibility reaches the TopicMainCornerEvent; the message and type go to the
        // listener alone.
        TopicMainCornerEvent cornerEvent = new TopicMainCornerEvent(bolshow);

        EventBus.getDefault().post(cornerEvent);
    }

    private void setEnv() {
        // Each environment type copies one ENV group into the four mutable TopicConstants fields.
        // For example, PRE_FORMAL sets SERVICE_TOPIC to the beta topic host and ORG_NAME to
        // PRE_FORMAL_ORG.
        ProtocolConstant.ENV_TYPE env = getEnvironment();
        LogHandler.d("TopicComponent", "env = " + env);

        switch (env) {
            case TEST:
                TopicConstants.SERVICE_TOPIC = ENV.TEST_TOPIC;
                TopicConstants.SERVICE_COMMENT = ENV.TEST_COMMENT;
                TopicConstants.SERVICE_GIFT = ENV.TEST_GIFT;
                TopicConstants.ORG_NAME = ENV.TEST_ORG;
                break;
            case DEV:
                TopicConstants.SERVICE_TOPIC = ENV.DEV_TOPIC;
                TopicConstants.SERVICE_COMMENT = ENV.DEV_COMMENT;
                TopicConstants.SERVICE_GIFT = ENV.DEV_GIFT;
                TopicConstants.ORG_NAME = ENV.DEV_ORG;
                break;
            case PRE_FORMAL:
                TopicConstants.SERVICE_TOPIC = ENV.PRE_FORMAL_TOPIC;
                TopicConstants.SERVICE_COMMENT = ENV.PRE_FORMAL_COMMENT;
                TopicConstants.SERVICE_GIFT = ENV.PRE_FORMAL_GIFT;
                TopicConstants.ORG_NAME = ENV.PRE_FORMAL_ORG;
                break;
            case FORMAL:
                TopicConstants.SERVICE_TOPIC = ENV.FORMAL_TOPIC;
                TopicConstants.SERVICE_COMMENT = ENV.FORMAL_COMMENT;
                TopicConstants.SERVICE_GIFT = ENV.FORMAL_GIFT;
                TopicConstants.ORG_NAME = ENV.FORMAL_ORG;
                break;
            case FORMAL_B:
                TopicConstants.SERVICE_TOPIC = ENV.FORMAL_B_TOPIC;
                TopicConstants.SERVICE_COMMENT = ENV.FORMAL_B_COMMENT;
                TopicConstants.SERVICE_GIFT = ENV.FORMAL_B_GIFT;
                TopicConstants.ORG_NAME = ENV.FORMAL_B_ORG;
                break;
            // Unknown types get the FORMAL group, the same values TopicConstants starts with.
            default:
                //默认正式
                TopicConstants.SERVICE_TOPIC = ENV.FORMAL_TOPIC;
                TopicConstants.SERVICE_COMMENT = ENV.FORMAL_COMMENT;
                TopicConstants.SERVICE_GIFT = ENV.FORMAL_GIFT;
                TopicConstants.ORG_NAME = ENV.FORMAL_ORG;
                break;
        }

        // This call must follow the assignments: setServiceUrl reads TopicConstants at call time,
        // so calling it earlier would bind the old values.
        URLConstants.setServiceUrl();
    }

    private void setOrgName() {
    }

}
