/*
 * Base activity that runs a fixed creation sequence and adds keyboard, event-log and toast
 * helpers. The sequence is called as onBaseCreate from StarCompatActivity.onCreate: it initializes
 * StarComponent and, if needed, AppFactory, locks portrait unless overridden, registers in
 * ActivityStack, and then calls the subclass's onBasicCreate. Command results are by default
 * dropped once the activity is finishing. The keyboard's visibility is recorded in onStop, and
 * onRestart reopens it 500 ms later through the lazily created handler. onDestroy unregisters the
 * activity from ActivityStack and clears that handler's queue.
 */
package com.nd.sdp.star.starmodule.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nd.sdp.star.starmodule.command.StarCmdCallback;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.LogUtils;
import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class StarActivity extends StarCompatActivity implements StarHandler.HandleListener
{
    /**
     * Created only on the first getHandler call, so onDestroy must null-check it before clearing
     * pending messages and runnables.
     */
    private Handler mHandler;
    /**
     * Written in onStop only while the activity is not finishing, and read in onRestart to decide
     * whether to reopen the keyboard.
     */
    private boolean mSoftInputOnStop = false;

    public Handler getHandler()
    {
        if (mHandler == null)
        {
            // Passes this activity, which implements StarHandler.HandleListener, so messages sent
            // through this handler can reach handleMessage.
            mHandler = new StarHandler(this);
        }
        return mHandler;
    }

    /**
     * Empty by default; subclasses override it to react to messages sent through getHandler.
     */
    @Override
    public void handleMessage( int msg_id, Message msg )
    {

    }

    /**
     * 创建回调。完成通用初始化、登记到Activity栈后调用onBasicCreate。
     *
     * @param savedInstanceState
     */
    @SuppressWarnings ("WrongConstant")
    @TargetApi (Build.VERSION_CODES.KITKAT)
    @Override
    protected final void onBaseCreate(Bundle savedInstanceState)
    {
        StarComponent.init(this);

        //虚拟适配环境初始化
        if (!AppFactory.instance().isInited())
        {
            AppFactoryConfig config = new AppFactoryConfig.Builder(this).build();
            AppFactory.instance().init(config);
        }

        //设置是否固定竖屏
        if (lockScreenOrientation(savedInstanceState))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // ActivityStack.add ignores an instance that is already registered.
        ActivityStack.add(this);

        // Runs last, so the subclass sees AppFactory initialized and itself registered;
        // StarCompatActivity.onCreate then calls afterCreate.
        onBasicCreate(savedInstanceState);
    }

    protected boolean lockScreenOrientation(Bundle savedInstanceState)
    {
        return true;
    }

    /**
     * 异步请求数据。监听返回数据处理
     *
     * @param <T>
     * @param command 异步任务请求参数，返回其类型
     * @param callback 监听返回
     */
    protected <T> void postCommand(Command<T> command, final StarCmdCallback<T> callback)
    {
        postCommand(command, callback, true);
    }

    protected <T> void postCommand(Command<T> command, final StarCmdCallback<T> callback, boolean checkFinishing)
    {
        // The wrapper checks isFinishing when the result arrives, not when it is posted; a late
        // result after finish() reaches neither onSuccess nor onFail.
        if (checkFinishing)
        {
            super.postCommand(command, new CommandCallback<T>()
            {
                @Override
                public void onSuccess(T data)
                {
                    if (!isFinishing())
                    {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(Exception e)
                {
                    if (!isFinishing())
                    {
                        callback.onFail(e);
                    }
                }
            });
        }
        else
        {
            // Passes the callback through unchanged, so it fires even after finish().
            super.postCommand(command, callback);
        }
    }

    /**
     * 绑定根布局点击事件，用于隐藏输入框
     */
    protected void bindHideSoftInputOnRootClick()
    {
        // The first child of the content frame is the root of the layout set by setContentView. An
        // existing click listener on it is left in place.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        if (viewGroup != null && viewGroup.getChildCount() > 0)
        {
            View rootView = viewGroup.getChildAt(0);
            if (!rootView.hasOnClickListeners())
            {
                rootView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        hideSoftInput();
                    }
                });
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, because there is then no window token to hide the
        // keyboard from.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
        {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
        {
            // Only an EditText with focus gets the keyboard; focus on any other view makes this a
            // no-op.
            if (getCurrentFocus() instanceof EditText)
            {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        }
    }

    /**
     * 软键盘是否可见
     */
    protected boolean isSoftInputVisible()
    {
        View mDecorView = getWindow().getDecorView();

        Rect mRect = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(mRect);

        // Visible frame height divided by decor height. For example, 1000 / 1920 ≈ 0.52 < 0.8
        // counts as keyboard shown, and 1800 / 1920 ≈ 0.94 counts as hidden.
        int selectH = mRect.bottom - mRect.top;
        int mainH = mDecorView.getHeight();

        double result = (double) selectH / mainH;
        //小于0.8，说明键盘已弹出
        return result < 0.8;
    }

    protected abstract void onBasicCreate(Bundle savedInstanceState);

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * 记录事件日志
     *
     * @param uuid 事件uuid
     */
    public void onUmEvent(String uuid)
    {
        onUmEvent(this, uuid);
    }

    /**
     * 记录事件日志
     *
     * @param context 上下文
     * @param uuid 事件uuid
     */
    public static void onUmEvent(Context context, String uuid)
    {
        // Only logs the uuid; a null context or a null or empty uuid logs nothing.
        if(context != null && uuid != null && !"".equals(uuid))
        {
            LogUtils.d("TAG_UMENT_EVENT",uuid );
        }
    }

    /**
     * 记录事件日志,并附带参数
     *
     * @param context 上下文
     * @param uuid 事件uuid
     * @param map 需添加的内容
     */
    public static void onUmEvent(Context context, String uuid, Map<String, String> map)
    {
        if(context != null && uuid != null && !"".equals(uuid))
        {
            // Logs "uuid:name", where name is taken from the map's "name" entry.
            String taskName = map.get("name");
            LogUtils.d("TAG_UMENT_EVENT",uuid + ":" + taskName );
        }
    }

    /**
     * 记录事件日志,并附带参数
     * @param context 上下文
     * @param uuid 事件uuid
     * @param taskName 任务名称
     */
    public static void onUmEvent(Context context, String uuid, String taskName)
    {
        if(context != null && uuid != null && !"".equals(uuid))
        {
            // The one-entry map is read straight back, so the log line is simply "uuid:taskName".
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("name", taskName);
            LogUtils.d("TAG_UMENT_EVENT",uuid + ":" + param.get("name") );
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // While finishing, the flag keeps its previous value.
        if (!isFinishing())
        {
            mSoftInputOnStop = isSoftInputVisible();
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (mSoftInputOnStop)
        {
            // Posted 500 ms later through the activity handler; if the activity is destroyed
            // first, onDestroy removes the runnable.
            getHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    showSoftInput();
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered before super.onDestroy. The handler queue is cleared so that delayed
        // runnables, such as the keyboard reopen, do not run after destruction.
        ActivityStack.remove(this);
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public boolean isDestroy()
    {
        return super.isFinishing();
    }

    /**
     * 显示提示信息
     *
     * @param messageResId 字符串资源ID
     * @param params 字符串参数
     */
    public void showMessage(final int messageResId, final Object... params)
    {
        // The params fill the format placeholders in the string resource.
        ToastUtil.show(getResources().getString(messageResId, params));
    }

    public void showMessage(CharSequence msg)
    {
        ToastUtil.show(msg);
    }
}
