/*
 * Base for dialogs built from one layout resource: construction applies the layout, lets a touch
 * outside the dialog dismiss it, and keeps the window together with one LayoutParams object. The
 * setters for dim, size, animation and position all edit that same LayoutParams and write it back,
 * so their effects add up. The setViewText overloads all end in one method that treats -1 as
 * "leave this unchanged", and the click helpers bind listeners to views found by id in the layout.
 */
package com.nd.sdp.android.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.sdp.android.module.R;

/**
 * 描述：Dailog基类，方便自定义的dialog初始化窗口
 */
public class BaseDialog extends Dialog {

    protected Context mContext;
    private Window mWindow;
    /**
     * Taken from the window once in init and reused; each setter edits it and calls setAttributes,
     * so a later setter keeps the values an earlier one wrote.
     */
    private WindowManager.LayoutParams lp;

    /**
     * 点击按钮接口
     */
    public interface ClickButtonCallBack  {
        /*
         *左
         */
        void onFirstButton();
        /*
         *右
         */
        void onSecondButton();
        /*
         *中间按钮
         */
        void onThirdButton();

    }
    public BaseDialog(Context context, int layoutResID) {
        // Uses the module's transparent dialog style when no theme is given.
        super(context, R.style.Module_Live_Transparent_Dialog);
        mContext = context;
        init(layoutResID);
    }

    public BaseDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        mContext = context;
        init(layoutResID);
    }

    /**
     * 初始化Window,并获得window的属性，方便控制后期改变window的属性
     * @param layoutResID 布局id
     */
    private void init(int layoutResID) {
        mWindow = getWindow();
        lp = mWindow.getAttributes();
        // Loading the layout here lets setViewText and the click helpers find their views by id.
        setContentView(layoutResID);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置dialog的的透明度和边框以外的屏幕的透明度
     * @param dimAmount
     * @param alpha
     */
    public void setDegreeOfDarkAndTrans(float dimAmount,float alpha)
    {

        lp.dimAmount = dimAmount;
        lp.alpha = alpha;

        mWindow.setAttributes(lp);
        // FLAG_DIM_BEHIND makes the window manager apply dimAmount to what lies behind the dialog;
        // dimAmount runs from 0 (no dim) to 1 (black), alpha from 0 (transparent) to 1 (opaque).
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    /**
     * 设置dialog的宽度和高度
     * @param width
     * @param heigth
     */
    public void setWidthAndHeigth(int width,int heigth)
    {
        lp.width = width;
        lp.height = heigth;
        mWindow.setAttributes(lp);
    }

    /**
     * 设置dialog的弹出收起动画
     * @param animations
     */
    public void setAnimations(int animations)
    {
        // Also resets the window offset to 0,0.
        setAnimations(animations, 0, 0);
    }

    /**
     * 设置dialog的弹出收起动画
     * @param animations
     */
    public void setAnimations(int animations,int x,int y)
    {
        mWindow.setWindowAnimations(animations);
        // x and y are offsets that the window manager applies relative to the window's gravity.
        lp.x = x;
        lp.y = y;
        mWindow.setAttributes(lp);
    }

    /**
     * 设置dialog上显示的地个控件的内容
     * @param content
     * @param rid
     */
    public void setViewText(Object content,int rid)
    {
        // Passing -1 for color and text size leaves both unchanged.
        setViewText(content, -1, rid, -1);
    }
    /**
     * 设置dialog上显示的地个控件的内容
     * @param content
     * @param rid
     */
    public void setViewText(Object content,int color,int rid)
    {
        setViewText(content, color, rid, -1);
    }

    /**
     * 设置dialog上显示的地个控件的内容
     * @param content
     * @param rid
     */
    public void setViewText(Object content,int rid,float textSize)
    {
        setViewText(content, -1, rid, textSize);
    }

    /**
     * 设置dialog上显示的地个控件的内容
     * @param content 内容
     * @param rid 标签id
     */
    public void setViewText(Object content,int color,int rid,float textSize)
    {
        // rid must name a TextView in this dialog's layout; a String sets the text only when it is
        // non-empty, an Integer is used as a string resource id unless it is -1, and any other
        // type leaves the text as it is.
        TextView tvContent = (TextView) findViewById(rid);
        if(content instanceof String){
            String str = (String) content;
            if(!TextUtils.isEmpty(str))
                tvContent.setText(str);
        }else if(content instanceof Integer){
            int strId = (Integer) content;
            if(strId!=-1)
                tvContent.setText(strId);
        }

        if(color!=-1){
            tvContent.setTextColor(color);
        }

        // The size is in scaled pixels, as TextView.setTextSize(float) takes it; -1 skips it.
        if(textSize != -1)
        {
            tvContent.setTextSize(textSize);
        }
    }

    /**
     * 设置窗口原始大小
     */
    public void setLayout(int width,int height)
    {
        mWindow.setLayout(width,height);
    }

    public void setGravity(int gravity)
    {
        mWindow.setGravity(gravity);
    }

    /**
     * 设置窗口点击事件
     * @param id
     * @param listener
     */
    public void setOnClickListener(int id,final View.OnClickListener listener)
    {
        // id must exist in the layout; the listener replaces any earlier one on that view.
        View view = findViewById(id);
        view.setOnClickListener(listener);
    }

    /**
     * 采用默认的窗口关闭弹出窗口
     * @param id
     */
    public void setDismissListener(int id)
    {
        View view = findViewById(id);
        // The bound click only dismisses; use setOnClickListener when a button must do more.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
