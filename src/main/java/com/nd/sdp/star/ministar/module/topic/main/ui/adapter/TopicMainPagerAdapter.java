/*
 * Feeds a ViewPager one page per topic and keeps a cache of the page views that have been built,
 * keyed by position. addList appends topics, clearData empties everything, deleteTopic removes one
 * topic, and updateData swaps in a new version of a topic and refreshes its page if that page is
 * built. The pager is captured the first time it asks for a page. Until then, clearData and
 * deleteTopic only change the data, and they do not touch the pager.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.star.ministar.module.topic.main.entity.TopicItem;
import com.nd.sdp.star.ministar.module.topic.main.ui.itemView.TopicMainPagerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TopicMainPagerAdapter extends PagerAdapter{

	private ViewPager	mViewPager;
	private final Context mContext;
	private List<TopicItem> mListTopic = new ArrayList<TopicItem>();
	/**
	 * Maps a position to the page view built for it. instantiateItem adds entries and destroyItem
	 * removes them, so the map holds only the pages that currently exist.
	 */
	private HashMap<Integer, TopicMainPagerItem> mHashMap = new HashMap<Integer, TopicMainPagerItem>();
	
	public TopicMainPagerAdapter(Context context){
		mContext = context;
	}
	
	public void addList(List<TopicItem> topicList){
		if(topicList != null && !topicList.isEmpty()){
			this.mListTopic.addAll(topicList);
			notifyDataSetChanged();
		}
	}
	
	public List<TopicItem> getList(){
		return mListTopic;
	}
	
	public void clearData(){
	    if(mListTopic != null){
	        mListTopic.clear();
	    }
	    if(mHashMap != null){
	        mHashMap.clear();
	    }
        // Taking the adapter off and putting it back makes the pager drop its pages and ask for
        // them again from the now-empty list.
        if(mViewPager != null){
            mViewPager.removeAllViews();
            mViewPager.setAdapter(null);
            mViewPager.setAdapter(this);
        }
	}
	
	/**
	 * 删除话题
	 */
	public void deleteTopic(int iIndex) {
		if(mListTopic != null){
			// An index outside the list makes remove throw IndexOutOfBoundsException.
			mListTopic.remove(iIndex);
		}
		
		// The pager is reset only when the deleted position has a built page; otherwise only the
		// list shrinks.
		if (mHashMap != null && mHashMap.containsKey(iIndex)) {
			TopicMainPagerItem item = mHashMap.get(iIndex);
			mHashMap.remove(iIndex);
			
			if (mViewPager != null) {
				mViewPager.setAdapter(null);
				mViewPager.removeView(item);
				mViewPager.setAdapter(this);
				// Keeps the same index unless no item is left at it. Example: with 5 items,
				// deleting index 4 leaves size 4 <= 4, so page 3 is shown.
				int iNewCurPos = iIndex;
				if(mListTopic.size() <= iIndex){
					iNewCurPos = iIndex - 1;
				}
				mViewPager.setCurrentItem(iNewCurPos);
			}
		}
	}
	
	/**
	 * 更新相应的数据项
	 */
	public void updateData(TopicItem toUpdateitem){
		if(toUpdateitem != null){
			// Finds the topic by a linear search on its id. -1 means no topic matched, and then
			// nothing changes.
			int iToUpdatePos = -1;
			String strTopicID = toUpdateitem.getTopicId();
			if(mListTopic != null){
				int iSize = getCount();
				for(int index = 0; index < iSize; index ++){
					TopicItem item = mListTopic.get(index);
					if(item.getTopicId().equals(strTopicID)){
						iToUpdatePos = index;
						break;
					}
				}
			}
			
			if(-1 != iToUpdatePos){
				mListTopic.remove(iToUpdatePos);
				mListTopic.add(iToUpdatePos, toUpdateitem);
				
				// If the page at that position is built, it is refreshed in place instead of being
				// rebuilt.
				if(mHashMap != null && mHashMap.containsKey(iToUpdatePos)){
					TopicMainPagerItem item = mHashMap.get(iToUpdatePos);
					item.updateData(toUpdateitem);
				}
			}
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// The container is remembered from the first call, so deleteTopic and clearData can reset
		// the pager later.
		if (mViewPager == null && container instanceof ViewPager) {
			mViewPager = (ViewPager)container;
		}

		TopicMainPagerItem item = null;
		// A cached page is returned as it is and is not added again, because it is already a child
		// of the container.
		if(mHashMap.containsKey(position)){
			item = mHashMap.get(position);
		}else{
			item = new TopicMainPagerItem(mContext, mListTopic.get(position));
			mHashMap.put(position, item);
			container.addView(item);
		}
		return item;
	}
	
	@Override
	public int getCount() {
		return (mListTopic == null) ? 0 : mListTopic.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object ? true : false);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		final TopicMainPagerItem itemView = (TopicMainPagerItem) object;
		itemView.recycleItem();
		// Dropping the cache entry makes the next instantiateItem for this position build a new
		// page.
		mHashMap.remove(position);
		ViewPager viewPager = (ViewPager) container;
		if (viewPager != null) {
			viewPager.removeView((View) object);
		}
	}

	public void setCanResponseClick(){
		// Only pages that are currently built are enabled; pages built later are not changed by
		// this call.
		Iterator<Map.Entry<Integer, TopicMainPagerItem>> iter = mHashMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, TopicMainPagerItem> entry = iter.next();
			Object val = entry.getValue();
			((TopicMainPagerItem)val).setCanResponseClick(true);
		}
	}
}
