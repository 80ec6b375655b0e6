package com.nd.sdp.star.ministar.module.topic.commentary.ui.userInterface;

public interface IItemClickListener {
    /**
     * @param type TYPE_ORIGIN 表示点击上面的平铺显示的原来评论内容区域，TYPE_REPLY 表示点击下面的平铺显示的回复内容区域
     */
    public void onClick(int iPos, int type);
}
