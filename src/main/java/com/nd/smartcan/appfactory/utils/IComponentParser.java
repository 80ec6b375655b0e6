package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * Reads the component config (which components to build, with which properties and handlers).
 */
public interface IComponentParser {

    /**
     * @param buildFileName the asset listing the component instances
     * @param anounceFileName the asset mapping component ids to classes (a parser may not need it)
     */
    void init(Context context, String buildFileName, String anounceFileName);

    List<ComponentEntry> getComponentEntries();
}
