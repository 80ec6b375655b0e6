/*
 * Reads a component configuration XML with a pull parser and turns it into ComponentEntry objects
 * and a map of global config params. parse walks the events and sends each start and end tag to
 * handleStartTag and handleEndTag. These two methods share instance fields as a state machine:
 * flags record whether the cursor is inside config, event, component, android or ios nodes, and
 * strings collect the open component's attributes, class, properties and handlers. When a
 * component's end tag arrives, the collected values become one entry and the per-component state
 * is reset. Because of this shared state, two parse runs must not interleave on one instance.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.commons.util.helper.AssetXmlParserUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>Title: MainXmlParser </p>
 * <p>Description: 解析main.xml文件</p>
 */
public final class MainXmlParser implements IComponentParser {

    private static final String TAG = "MainXmlParser";
    private List<ComponentEntry> componentEntries;
    private static final int DEFAULT_SIZE = 20;
    /**
     * Filled from param elements inside config. A repeated key keeps the last value, and the map
     * is never cleared.
     */
    private HashMap<String, String> mglobalConfig = new HashMap<>();

    // 标记当前是否处于 component、android、ios 节点内
    boolean insideFeature = false;
    boolean insideAndroid = false;
    boolean insideIOS = false;

    /**
     * Values for the component that is currently open. They are reset to "" at its end tag, but
     * the attribute reads can set them to null when an attribute is absent.
     */
    String namespace = "";
    String name = "";
    String href = "";
    String paramName = "";
    String paramValue = "";
    String pluginClass = "";
    /**
     * Created by the component's first property, so a component with no properties gets null
     * properties in its entry.
     */
    JSONObject mJSONObject = null;

    boolean insideConfig = false;
    boolean insideEvent = false;
    /**
     * Set from the open event element's attributes and cleared at its end tag. Each handler read
     * while the event is open copies these values.
     */
    String mEventName = null;
    String async = null;

    /**
     * Handlers of the current component. The list is null until the first handler, and at the
     * component's end tag it goes into the entry and the field is dropped, so each entry has its
     * own list.
     */
    List<HandlerEventInfo> mHandlerEventInfo;

    /**
     * @return 全局配置参数
     */
    public HashMap<String, String> getGlobalConfig() {
        return mglobalConfig;
    }

    public MainXmlParser() {
        componentEntries = new ArrayList<>(DEFAULT_SIZE);
    }

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }

    @Override
    public void init(Context context, String xmlFileName, String anounceFileName) {
        // Only the XML file name is used. Classes, properties and handlers all come from this one
        // file, and anounceFileName is not read.
        parseAssetsXml(context, xmlFileName);

    }

    /**
     * 根据配置文件名获取res/xml中的资源ID
     *
     * @param context 上下文
     * @param fileName xml文件名
     * @return 资源ID，找不到时返回-1
     */
    public int getXmlFileId(Context context, String fileName) {
        // Looks up the resource first in the package of the Context's class, then under the app's
        // package name. getIdentifier returns 0 when nothing is found, and that is turned into -1
        // for callers.
        int id = context.getResources().getIdentifier(fileName, "xml", context.getClass().getPackage().getName());
        if (id == 0) {
            // 再次去上下文解析
            id = context.getResources().getIdentifier(fileName, "xml", context.getPackageName());
            if (id == 0) {
                Logger.e(TAG, "res/xml/" + fileName + ".xml is missing!");
                id = -1;
            }
        }
        return id;
    }

    /**
     * 解析assets下的xml
     *
     * @param context 上下文
     * @param xmlFileName xml文件名
     */
    public void parseAssetsXml(Context context, String xmlFileName) {
        XmlPullParser xmlParser = AssetXmlParserUtils.getAssetsXml(context, xmlFileName);
        parse(xmlParser);
    }

    /**
     * Parses a compiled res/xml resource by id, such as one returned by getXmlFileId. The finally
     * block closes the resource parser even if parsing throws. getXml throws
     * Resources.NotFoundException for an id that does not exist, such as -1.
     */
    public void parse(Context context, int id) {
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            parse(parser);
        } finally {
            parser.close();
        }
    }

    public void parse(XmlPullParser xml) {
        // Starting at -1 skips dispatch on the first pass, so the loop's first step is xml.next().
        // A fresh parser sits at START_DOCUMENT, so no tag is lost.
        int eventType = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                handleStartTag(xml);
            } else if (eventType == XmlPullParser.END_TAG) {
                handleEndTag(xml);
            }

            try {
                // Any read error ends the loop and keeps the entries and config read so far. A
                // component still open at that point is never added.
                eventType = xml.next();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() " + e.getMessage());
                break;
            } catch (IOException e) {
                LogHandler.e(TAG, "读取xml IO失败  " + e.getMessage());
                break;
            }
        }
    }


    /**
     * 处理xml属性节点 开始
     *
     * @param xml xml解析器
     */
    public void handleStartTag(XmlPullParser xml) {
        // The branches are checked in order, so a config, event or component element is never
        // handled as property, android, ios or class. Those four are honored only inside a
        // component.
        String strNode = xml.getName();
        // 如果是config 节点作业标记
        if (strNode.equals("config")) {
            insideConfig = true;
        } else if (strNode.equals("event")) {
            // 进入消息节点
            insideEvent = true;
            // getAttributeValue returns null for an absent attribute, so a missing async leaves
            // async null.
            mEventName = xml.getAttributeValue(null, "name");
            async = xml.getAttributeValue(null, "async");
        } else if (strNode.equals(ProtocolConstant.COMPONENT)) {
            // 解析component
            insideFeature = true;

            namespace = xml.getAttributeValue(null, "namespace");
            name = xml.getAttributeValue(null, "name");
            href = xml.getAttributeValue(null, "href");

        } else if (insideFeature && strNode.equals("property")) {
            // properity 是component的子元素
            if (mJSONObject == null) {
                mJSONObject = new JSONObject();
            }
            paramName = xml.getAttributeValue(null, "name");
            paramValue = xml.getAttributeValue(null, ProtocolConstant.VALUE);
            try {
                mJSONObject.put(paramName, paramValue);
            } catch (JSONException e) {
                Logger.e(TAG, "设置组件属性错误 组件是 " + name + " 属性是 " + paramName + " 值是 " + paramValue);
            }
            // 解析android 标签
        } else if (insideFeature && strNode.equals("android")) {
            insideAndroid = true;
        } else if (insideFeature && strNode.equals("ios")) {
            insideIOS = true;
            // 解析拿到class
        } else if (insideFeature && insideAndroid && strNode.equals("class") && !insideIOS) {
            try {
                // nextText leaves the parser on the class end tag, and the loop's next() then
                // moves past it, so handleEndTag never sees it. No state depends on that tag.
                pluginClass = xml.nextText();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() pluginClass " + e.getMessage());
            } catch (IOException e) {
                LogHandler.e(TAG, "解析节点 android 获取内容失败" + e.getMessage());
            }

        } else {
            // 注册参数名值对
            if (insideConfig && strNode.equals("param")) {
                // The param's text is its value. A read failure stores "", and a missing key
                // attribute puts a null key into the HashMap.
                String key = xml.getAttributeValue(null, ProtocolConstant.KEY);
                String value = "";
                try {
                    value = xml.nextText();
                } catch (XmlPullParserException e) {
                    LogHandler.e(TAG, "读取xml 失败 xml.next() param " + e.getMessage());
                } catch (IOException e) {
                    LogHandler.e(TAG, "解析节点 param 获取内容失败" + e.getMessage());
                }
                mglobalConfig.put(key, value);
            }

            //解析事件基点
            if (insideFeature && insideEvent && strNode.equals("handler")) {

                if (mHandlerEventInfo == null) {
                    mHandlerEventInfo = new ArrayList<>();
                }

                HandlerEventInfo element = new HandlerEventInfo();
                element.setmWantReristerEventName(mEventName);
                // A handler is synchronous unless the event's async attribute equals
                // KEY_EVENT_REGISTER_ASYNC, so a missing async (null) means synchronous. This is
                // the opposite default of the JSON parser, where a missing sync means
                // asynchronous.
                element.setIsSyncRegister(!ProtocolConstant.KEY_EVENT_REGISTER_ASYNC.equals(async));
                // key ：待注册的 componentID
                String wantId = xml.getAttributeValue(null, ProtocolConstant.COMPONENT);
                String methodName = xml.getAttributeValue(null, "name");
                element.setHandlerEventDealWithMethod(methodName);
                element.setWantReristerId(wantId);
                mHandlerEventInfo.add(element);
            }

        }

    }

    /**
     * 处理属性节点的结束
     *
     * @param xml xml解析器
     */
    public void handleEndTag(XmlPullParser xml) {
        String strNode = xml.getName();
        if (strNode.equals(ProtocolConstant.COMPONENT)) {
            // 组件类名只能从android标签下面获取
            if (TextUtils.isEmpty(pluginClass)) {
                LogHandler.e(TAG, "发现组件类名是空，将来在注册的时候不能成功注册,请检查格式是否正确，namespace="
                        + namespace + " name=" + name);
            } else {
                // 作为一个组件结束了，将原先的对象放到集合当中。
                componentEntries.add(new ComponentEntry(eliminateSpaces(namespace), eliminateSpaces(name), eliminateSpaces(pluginClass), href, mJSONObject, mHandlerEventInfo, null));
            }
            namespace = "";
            name = "";
            href = "";
            paramName = "";
            paramValue = "";
            pluginClass = "";
            mJSONObject = null;
            insideFeature = false;
            insideAndroid = false;
            insideEvent = false;
            insideIOS = false;
            mEventName = null;
            async = null;
            mHandlerEventInfo = null;
        }

        if (strNode.equals("config")) {
            insideConfig = false;
        }

        // Closing an event clears its name and async, so the next event starts without them.
        if (strNode.equals("event")) {
            insideEvent = false;
            mEventName = null;
            async = null;
        }
        if (strNode.equals("android")) {
            insideAndroid = false;
        }
        if (strNode.equals("ios")) {
            insideIOS = false;
        }
    }

    /**
     * Removes leading and trailing whitespace around text read from the XML, and a null is passed
     * through unchanged.
     */
    private String eliminateSpaces(String pluginItself) {
        return pluginItself != null ? pluginItself.trim() : pluginItself;
    }
}
