/*
 * Fetches the viewer-side (non-publisher) URLs of one fixed stream through the inherited doGet and
 * returns them parsed as LiveResources.
 */
package com.nd.sdp.android.module.dao;

import com.nd.sdp.android.module.base.BaseDao;
import com.nd.sdp.android.module.domain.LiveResources;
import com.nd.smartcan.frame.exception.DaoException;

public class LiveDao extends BaseDao<LiveResources>{
	
	public LiveResources getLiveResList() throws DaoException{
		return doGet("http://stream.example/v1/streams/stream1/urls?is_publisher=false", null, LiveResources.class);
	}
	
	
}
