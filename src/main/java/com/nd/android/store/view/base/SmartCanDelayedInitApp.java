/*
 * Holds back framework and app setup until a caller asks for it. onCreate is final and only runs
 * the beforeCreate and afterCreate hooks. Setup starts when init() is called, either directly or
 * through init(delay). init creates the AppDelegate if it is missing, runs the subclass's appInit
 * only once, and then fires a completion listener one time. Until init has run, mAppDelegate is
 * null, so registerOrmClass and the release in onTerminate do nothing.
 */
package com.nd.android.store.view.base;

import android.app.Application;
import android.os.Handler;

import com.nd.smartcan.frame.AppDelegate;

/**
 * @brief 包含延迟初始化框架的Application壳
 * @details 框架（AppDelegate）与APP的初始化不在onCreate中进行，
 *          需由使用者手动调用init()或init(delay)启动
 */
public abstract class SmartCanDelayedInitApp extends Application 
{
    /*
     * 内部类：
     */
    
    /**
     * 初始化完成通知监听类
     */
    public interface OnInitCompletionListener {
        void onCompletion();
    }
    
    /*
     * 成员变量：
     */

    protected AppDelegate mAppDelegate;
    /**
     * Guards appInit, so later init calls skip it even though they still reach the listener step.
     */
    private boolean isAppInitRun = false;
    private OnInitCompletionListener onInitCompletionListener;
    
    /*
     * 重写的方法
     */
    
    @Override
    public final void onCreate() {
        // Subclasses cannot override onCreate and hook in here instead, on either side of the
        // platform's onCreate.
        beforeCreate();
        super.onCreate();
        afterCreate();
    }

    @Override
    public void onTerminate() 
    {
        if (mAppDelegate != null)
        {
            mAppDelegate.release();
        }
        super.onTerminate();
    }

    @Override
    public void onLowMemory() 
    {
        super.onLowMemory();
    }

    /*
     * public方法
     */
    
    /**
     * @brief 注册ORM类（不需要可以不进行注册）
     * @param wantRegisterOrmClass
     */
    public final void registerOrmClass(Class<?> wantRegisterOrmClass)
    {
        if (mAppDelegate != null && wantRegisterOrmClass != null)
        {
            mAppDelegate.registerOrmClass(wantRegisterOrmClass);
        }
    }
    
    /*
     * protected方法或者抽象方法
     */
    
    /**
     * @brief 在super.onCreate() 前调用
     */
    protected void beforeCreate() {
    }

    /**
     * @brief 在super.onCreate() 后调用
     */
    protected void afterCreate() {
    }
    
    /**
     * @param delay 延迟手动启动时间，单位：毫秒
     */
    public final void init (long delay) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, usually the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();                
            }
        }, delay);
    }
    
    /**
     * 手动启动初始化框架
     */
    public final void init () {
        
        if (mAppDelegate == null) {
            baseInit();
        }
        
        if (isAppInitRun == false) {
            isAppInitRun = true;
            appInit();
        }
        
        // The listener is cleared after it fires. A listener set after init has already run only
        // fires on a later init call.
        if (onInitCompletionListener != null) {
            onInitCompletionListener.onCompletion();
            onInitCompletionListener = null;
        }
    }
    
    /**
     * @brief 延迟启动框架初始化
     */
    public final void baseInit() {
        mAppDelegate = new AppDelegate(this);
    }
    
    /**
     * @brief APP的初始化（由使用者在子类重写）
     */
    protected abstract void appInit();
    
    /**
     * 设置初始化完成监听器
     * @param onInitCompletionListener
     */
    public void setOnInitCompletionListener(
            OnInitCompletionListener onInitCompletionListener) {
        this.onInitCompletionListener = onInitCompletionListener;
    }
}
