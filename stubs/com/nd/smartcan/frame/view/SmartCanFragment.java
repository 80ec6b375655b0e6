package com.nd.smartcan.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.view.SmartCanFragment: a support Fragment
 * whose view is the layout getViewLayout() names, handed to afterCreate once inflated, and which
 * posts commands through a PageDelegate that follows its start and stop.
 */
public abstract class SmartCanFragment extends Fragment {
    private final PageDelegate mPageDelegate = new PageDelegate(this);
    private View mRootView;

    protected abstract int getViewLayout();

    protected abstract void afterCreate(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getViewLayout(), container, false);
        afterCreate(mRootView, savedInstanceState);
        return mRootView;
    }

    /** A view of this fragment's layout. */
    protected View findById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPageDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

    public <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
        mPageDelegate.postCommand(command, callback);
    }
}
