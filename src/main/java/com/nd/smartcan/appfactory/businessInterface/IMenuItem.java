package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 微应用左侧菜单项的定义,用于添加到具体的左侧菜单列表中
 */
public interface IMenuItem {

    /**
     * @return 菜单名称,这里的菜单名称需要唯一
     */
    public String getMenuName();

    /**
     * 获取菜单唯一标识</br>
     * 如微应用中的应用菜单或组织架构的ID</br>
     * @return 菜单唯一标识
     */
    public String getMenuId();

    /**
     * @return 菜单左侧的ICON图片
     */
    public Drawable getMenuIcon();

    /**
     * 获取菜单点击后的事件处理
     * 
     * @param context 上下文
     * @param targetView 按钮相应控件
     * @param params 传入的自定义数据
     * @return 如果返回值为true, 父元素将关闭搜索框; <br/>
     *         如果返回值为false, 父元素将不做任何处理。
     */
    public abstract boolean doOnClick(Context context, View targetView, String params);

    /**
     * 获取界面上显示菜单文字的字体尺寸 </br>
     * 
     * @return 字体的尺寸
     */
    @Deprecated
    public abstract float getMenuFontSize();

    /**
     * 获取界面上显示菜单文字的字体颜色 </br>
     * 
     * @return 按钮文字的颜色
     */
    @Deprecated
    public abstract int getMenuTextColor();

    /**
     * 获取界面上显示菜单文字的 ColorStateList </br>
     * ColorStateList用于 界面上的文字，在不同的触发条件展示不同的颜色 </br>
     * 
     * @return ColorStateList的 实例
     */
    @Deprecated
    public abstract ColorStateList getMenuTextColorStateList();
}
