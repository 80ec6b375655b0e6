/*
 * Supplies a ListView with rows built from a list of CommentaryInfo entries, choosing the row type
 * from each entry's gift type. Callers insert batches at a chosen index with addRankList or empty
 * the list with clearRankList, and both calls notify the list so it redraws. getView builds a new
 * row view on every call: a tag row, a normal row or a coloured gift row. It falls back to a
 * normal row when the gift type matches no gift view or when building the row throws. Each row
 * view receives the shared click listener and its own position, so taps report which row was hit.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryInfo;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.itemView.BlueGiftListItemView;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.itemView.GoldGiftListItemView;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.itemView.NormalListItemview;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.itemView.PinkGiftListItemView;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.itemView.TagItemView;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.userInterface.IItemClickListener;
import com.nd.sdp.star.starmodule.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description:
 * <p>
 * 转评赞列表对应Listview的适配器
 * </p>
 */

public class CommentaryListAdapter extends BaseAdapter {

    /**
     * Rows in display order; an entry's index here is the position handed to its row view and
     * reported back on click.
     */
    private ArrayList<CommentaryInfo> mListFans = new ArrayList<CommentaryInfo>();

    private Context mContext;

    private int[] height;

    /**
     * Passed to every row view together with its position, so one listener receives clicks from
     * all rows.
     */
    IItemClickListener mListener;

    public CommentaryListAdapter(IItemClickListener listener , Context context) {
        super();
        mContext = context;
        mListener = listener;
    }

    /**
     * Inserts the batch before index iPos and shifts later rows down. iPos must be between 0 and
     * the current size, otherwise ArrayList throws IndexOutOfBoundsException. With 3 rows, iPos 0
     * prepends and iPos 3 appends.
     */
    public void addRankList(int iPos, List<CommentaryInfo> listFans) {
        mListFans.addAll(iPos, listFans);
        this.notifyDataSetChanged();
    }

    public void clearRankList() {
        mListFans.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListFans == null ? 0 : mListFans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is empty; for a non-empty list, an out-of-range position
        // still throws from get.
        return mListFans == null || mListFans.isEmpty() ? null : mListFans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so inserting rows above an entry changes that entry's id.
        return position;
    }

    private View getNormalView(int position , View convertView) {
        NormalListItemview normalListItemview = new NormalListItemview(mContext, mListener, position);
        normalListItemview.setData(normalListItemview , mListFans.get(position));
        return normalListItemview;
    }

    /**
     * Matching is exact and case-sensitive, unlike getView's checks, so "gift_blue" matches
     * nothing here. Any unmatched type returns null, which getView turns into a normal row.
     */
    private View getGiftView(int position , String giftType, View convertView){
        LinearLayout linearLayout=null;
        if(giftType.equals("GIFT_BLUE")){
            BlueGiftListItemView blueGiftListItemView = new BlueGiftListItemView("GIFT_BLUE" , mContext, mListener, position);
            blueGiftListItemView.setData(blueGiftListItemView, mListFans.get(position));
            return blueGiftListItemView;
        } else if(giftType.equals("GIFT_PINK")){
            PinkGiftListItemView pinkGiftListItemView = new PinkGiftListItemView("GIFT_PINK" , mContext, mListener, position);
            pinkGiftListItemView.setData(pinkGiftListItemView, mListFans.get(position));
            return pinkGiftListItemView;
        } else if(giftType.equals("GIFT_GOLD")){
            GoldGiftListItemView goldGiftListItemView = new GoldGiftListItemView("GIFT_GOLD" , mContext, mListener, position);
            goldGiftListItemView.setData(goldGiftListItemView , mListFans.get(position));
            return goldGiftListItemView;
        }
        return linearLayout;
    }

    /**
     * The tag string is handed to TagItemView unchanged; position is not used for tag rows.
     */
    private View getTagView(int position , View convertView , String tag){
        return new TagItemView(mContext, tag);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        height = new int[mListFans.size()];
        View view = null;
        try {
            // USERTAG and STARTAG (any case) give a tag row, GIFT_NORMAL gives a normal row, and
            // everything else is tried as a coloured gift, falling back to a normal row.
            if (mListFans.get(position).getGiftType().equalsIgnoreCase("USERTAG")) {
                view = getTagView(position, convertView, "USERTAG");
            } else if (mListFans.get(position).getGiftType().equalsIgnoreCase("STARTAG")) {
                view = getTagView(position, convertView, "STARTAG");
            } else if (mListFans.get(position).getGiftType().equalsIgnoreCase("GIFT_NORMAL")) {
                view = getNormalView(position, convertView);
            } else {
                view = getGiftView(position, mListFans.get(position).getGiftType(), convertView);
            }
            // Reached when getGiftView returned null for a gift type with no coloured view.
            if (view == null) {
                view = getNormalView(position, convertView);
            }
        } catch (Exception e) {
            LogUtils.e("commetary log start", Log.getStackTraceString(e));
            e.printStackTrace();
            view=getNormalView(position, convertView);
        }
        return view;
    }
}
