/*
 * Enum singleton that holds a private application context field.
 */
package com.nd.android.store.util;

import android.content.Context;

/**
 * 与该应用相关的全局变量.
 * 
 */
public enum ApplicationVariable {

    INSTANCE;

    /**
     * 应用的上下文环境.
     */
    private Context applicationContext;

}
