/*
 * Builds the list of ComponentEntry objects from two files that each hold a JSON array. The
 * announce file maps each component's namespace and name to its Android class name, and the build
 * file describes each component's properties and event handlers. init stores the context and both
 * file names, then parses the announce file first, because the build pass looks up each entry's
 * class name by component id in the map it returns. Entries collect in a list that
 * getComponentEntries returns directly. Malformed JSON ends the current file's pass with a warning
 * and keeps whatever was added before the failure.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: octopus </p>
 * <p>Description: json文件解析的工具类不建议放在SDK中</p>
 */
public class JsonComponentParserImp implements IComponentParser {
    private static final String TAG = "JsonComponentParserImp";
    /**
     * Filled only by parserBuidJson and never cleared, so calling init twice appends a second set
     * of entries.
     */
    private List<ComponentEntry> componentEntries;
    private Context context;
    private String buildFileName;
    private String anounceFileName;
    /**
     * Only the list's starting capacity; the list grows past 20 as needed.
     */
    private static final int DEFAULT_SIZE = 20;

    public JsonComponentParserImp() {
        componentEntries = new ArrayList<>(DEFAULT_SIZE);
    }

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }


    @Override
    public void init(Context context, String buildFileName, String anounceFileName) {
        // These fields must be set before the two parse calls, because both parse methods read the
        // context and the file names from them.
        this.context = context;
        this.buildFileName = buildFileName;
        this.anounceFileName = anounceFileName;
        LogHandler.i(TAG, "解析当前配置文件路径是 " + buildFileName + " " + anounceFileName);

        // 固定按那个顺序解析
        Map<String, String> idAndClassNameMap = parserAnounceJson();
        // A component missing from the announce map gets a null class name in its entry.
        parserBuidJson(idAndClassNameMap);
    }

    /**
     * Each array element gives one entry only if it has a component object. Properties and event
     * are optional: absent ones become an empty JSONObject and a null handler list.
     */
    public void parserBuidJson(Map<String, String> idAndClassNameMap) {
        // 解析build文件
        try {
            // 获取build文件
            String source = JsonFileUtils.getJosnFromFile(context, buildFileName);
            // new JSONArray throws JSONException when the text is not a JSON array, which ends the
            // whole pass in the catch below.
            JSONArray buildArr = new JSONArray(source);
            // 数组元素个数
            int length = buildArr.length();
            JSONObject comClass;
            // component 节点
            JSONObject tempCom;
            // properties 节点
            JSONArray tempPros;
            // event 节点
            JSONArray tempEvent;
            for (int i = 0; i < length; i++) {
                // getJSONObject throws if an element is not an object, which skips all remaining
                // elements. Entries already added stay in the list.
                comClass = buildArr.getJSONObject(i);
                tempCom = comClass.optJSONObject(ProtocolConstant.COMPONENT);
                tempPros = comClass.optJSONArray("properties");
                tempEvent = comClass.optJSONArray("event");
                if (tempCom != null) {
                    // optString gives "" for a missing namespace or name, so the component id is
                    // then built from empty strings.
                    String nameSpacce = tempCom.optString("namespace");
                    String name = tempCom.optString("name");
                    JSONObject proJsonObject = parsePro(tempPros);
                    List<HandlerEventInfo> mHandlerEventInfo = parseEvent(tempEvent);

                    // The class name comes from the announce map, keyed by ProtocolUtils.getComId
                    // of the same namespace and name. The href and the last argument are null for
                    // components defined in JSON.
                    ComponentEntry entry = new ComponentEntry(
                            // 命名空间
                            nameSpacce,
                            // 组件名
                            name,
                            // 组件类名
                            idAndClassNameMap.get(ProtocolUtils.getComId(nameSpacce, name)),
                            null,
                            // Configuration(组件) 配置
                            proJsonObject,
                            // 事件触发
                            mHandlerEventInfo,
                            null);
                    componentEntries.add(entry);
                }

            }

        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件" + buildFileName + " 出现异常，请检查" + e.getMessage());
        }
    }

    /**
     * 解析公布的文件
     */
    public Map<String, String> parserAnounceJson() {
        // The map is returned even when parsing fails, so the build pass always gets a map, which
        // may be empty or only partly filled.
        Map<String, String> idAndClassNameMap = new HashMap<>();
        //解析安装路径文件配置
        try {
            // 获取公布文件
            String source = JsonFileUtils.getJosnFromFile(context, anounceFileName);
            // 解析文件的包括一个JSON数组
            JSONArray anounceArr = new JSONArray(source);
            // 一个数组有多少个元素
            int anounceLenth = anounceArr.length();
            JSONObject comClass;
            // component 节点
            JSONObject tempCom;
            String nameSpacce;
            String name;

            for (int i = 0; i < anounceLenth; i++) {
                comClass = anounceArr.getJSONObject(i);
                tempCom = comClass.optJSONObject(ProtocolConstant.COMPONENT);
                if (tempCom != null) {
                    nameSpacce = tempCom.optString("namespace");
                    name = tempCom.optString("name");
                    // A repeated namespace and name pair overwrites the earlier one, so the last
                    // element wins. A missing "android" field stores "".
                    idAndClassNameMap.put(ProtocolUtils.getComId(nameSpacce, name), comClass.optString("android"));
                }

            }

        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件" + anounceFileName + " 出现异常，请检查" + e.getMessage());
        }
        return idAndClassNameMap;
    }


    /**
     * 解析配置元素
     *
     * @param tempPros properties 节点
     * @return 属性名到属性值的json对象
     */
    public JSONObject parsePro(JSONArray tempPros) {
        // Never null: an absent or empty properties array gives an empty object.
        JSONObject proJsonObject = new JSONObject();;
        if (tempPros != null && tempPros.length() > 0) {
            int proSize = tempPros.length();
            JSONObject tempproCom;
            for (int j = 0; j < proSize; j++) {
                tempproCom = tempPros.optJSONObject(j);
                if (tempproCom != null) {
                    try {
                        // Each element's name maps to its value as a string. For example,
                        // [{name:"a",value:"1"},{name:"a",value:"2"}] ends as {"a":"2"} because
                        // put replaces the earlier value.
                        proJsonObject.put(tempproCom.optString("name"), tempproCom.optString(ProtocolConstant.VALUE));
                    } catch (JSONException e) {
                        LogHandler.w(TAG, "解析属性错误 " + e.getMessage());
                    }

                }
            }
        }
        return proJsonObject;
    }


    /**
     * 解析事件配置文件
     *
     * @param tempEvent 事件关键节点
     * @return 组件需要注册的事件列表，没有事件时为null
     */
    public List<HandlerEventInfo> parseEvent(JSONArray tempEvent) {
        // Stays null when the event array is absent or empty. An event array whose events have no
        // usable handlers gives an empty list instead.
        List<HandlerEventInfo> mHandlerEventInfo = null;
        HandlerEventInfo element;
        if (tempEvent != null && tempEvent.length() > 0) {
            mHandlerEventInfo = new ArrayList<>();
            int eventLength = tempEvent.length();
            JSONObject eventJsonObject;
            JSONArray handlersArr;
            JSONObject hObject;
            JSONObject hc;
            int hLength;
            // One HandlerEventInfo is made per handler object, not per event. An event with three
            // handlers gives three elements that share the event's name.
            for (int k = 0; k < eventLength; k++) {
                eventJsonObject = tempEvent.optJSONObject(k);
                if (eventJsonObject != null) {
                    handlersArr = eventJsonObject.optJSONArray("handlers");
                    if (handlersArr != null && handlersArr.length() > 0) {
                        hLength = handlersArr.length();
                        for (int h = 0; h < hLength; h++) {
                            hObject = handlersArr.optJSONObject(h);
                            if (hObject == null) {
                                continue;
                            }
                            element = new HandlerEventInfo();
                            element.setmWantReristerEventName(eventJsonObject.optString("name"));
                            // A handler is synchronous only when its "sync" text equals
                            // KEY_EVENT_REGISTER_SYNC. A missing attribute gives "", which means
                            // asynchronous.
                            element.setIsSyncRegister(ProtocolConstant.KEY_EVENT_REGISTER_SYNC.equals(hObject.optString("sync")));
                            element.setHandlerEventDealWithMethod(hObject.optString("handler"));

                            hc = hObject.optJSONObject(ProtocolConstant.COMPONENT);
                            if (hc != null) {
                                // The same ".demo" rewrite as ComponentEntry, so the main component is found.
                                String hNamespace = hc.optString("namespace");
                                String hName = hc.optString("name");
                                // For example, namespace "com.nd.smartcan.appfactory" with name
                                // "main_component" becomes namespace
                                // "com.nd.smartcan.appfactory.demo" before the id is built. Every
                                // other pair passes through unchanged.
                                if ("com.nd.smartcan.appfactory".equals(hNamespace) && "main_component".equals(hName)) {
                                    hNamespace = hNamespace + ".demo";
                                }
                                // The target id is set only when the handler has a component
                                // object. Otherwise the element is still added, but no id is set
                                // here.
                                element.setWantReristerId(ProtocolUtils.getComId(hNamespace, hName));
                            }
                            mHandlerEventInfo.add(element);

                        }
                    }
                }
            }
        }
        return mHandlerEventInfo;
    }
}
