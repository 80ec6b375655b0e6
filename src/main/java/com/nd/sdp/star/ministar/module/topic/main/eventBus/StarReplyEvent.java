/*
 * Event wrapping a MapScriptable payload that is handed over at construction and returned
 * unchanged by getData.
 */
package com.nd.sdp.star.ministar.module.topic.main.eventBus;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class StarReplyEvent {
    private MapScriptable mMapData;
    public StarReplyEvent(MapScriptable mapData){
        mMapData = mapData;
    }
    public MapScriptable getData(){
        return mMapData;
    }
}
