/*
 * Builds the full-screen picture viewer that PhotoViewPagerManager lays over an activity.
 * newInstance stores the picture list and start position as arguments, and the package-private
 * setters hand over the callback and configuration. onCreateView passes those, with the picture
 * click listener, to a PhotoViewPager, so that listener and the view-created listener only take
 * effect when set before the view is made. The pager's finish signal is routed to exit(), which
 * fades the root out and pops the back stack, or leaves the pop to onResume when state is already
 * saved. onDestroyView then reports the close to the finish listener.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;

import java.util.ArrayList;

/**
 * The picture viewer: a black background under a pager of zoomable pictures. Its root view is a
 * RelativeLayout, to which the caller may add its own bars once it is created. It closes by Back,
 * by exit(), or by a tap on a picture when no picture click listener is set.
 */
public class PhotoViewPagerFragment extends Fragment {
    /**
     * The list is stored as a Serializable, so PicInfo must stay Serializable for the arguments to
     * survive being saved and restored.
     */
    private static final String KEY_PICTURES = "pictures";
    private static final String KEY_POSITION = "position";

    private Callback callback;
    private IPhotoViewPagerConfiguration configuration;
    private OnViewCreatedListener viewCreatedListener;
    private OnFinishListener finishListener;
    private View.OnClickListener pictureClickListener;
    private PhotoViewPager pager;
    /**
     * Set as soon as exit() starts the fade, so a second tap or a second finish signal during the
     * fade does nothing.
     */
    private boolean exiting;
    /**
     * Set when the fade ends after the activity has saved its state; onResume then performs the
     * pop.
     */
    private boolean popPending;

    static PhotoViewPagerFragment newInstance(ArrayList<PicInfo> pictures, int position) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_PICTURES, pictures);
        arguments.putInt(KEY_POSITION, position);
        PhotoViewPagerFragment fragment = new PhotoViewPagerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    void setConfiguration(IPhotoViewPagerConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener onViewCreatedListener) {
        this.viewCreatedListener = onViewCreatedListener;
    }

    /** Told once the viewer has closed. */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    public void setOnPictureClickListener(View.OnClickListener onPictureClickListener) {
        this.pictureClickListener = onPictureClickListener;
    }

    /** The pager of the pictures; there once the view is created. */
    public ViewPager getViewPager() {
        return pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        View background = new View(getActivity());
        background.setBackgroundColor(Color.BLACK);
        root.addView(background, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        pager = new PhotoViewPager(getActivity());
        // Given a generated id because the child fragments that setup adds through the child
        // fragment manager need a container with an id.
        pager.setId(ViewCompat.generateViewId());
        pager.setBackground(background);
        pager.setCallback(callback);
        pager.setConfiguration(configuration);
        pager.setOnPictureClickListener(pictureClickListener);
        // A finish the pager reports goes through exit(), so the viewer fades and is popped rather
        // than vanishing at once.
        pager.setOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                exit();
            }
        });
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        @SuppressWarnings("unchecked")
        ArrayList<PicInfo> pictures = (ArrayList<PicInfo>) getArguments().getSerializable(KEY_PICTURES);
        pager.setup(getChildFragmentManager(), pictures, null, getArguments().getInt(KEY_POSITION));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the listener gets the RelativeLayout root and
        // can add its bars above the pager.
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewCreated(view);
        }
    }

    /** Fades the viewer out, then closes it. */
    public void exit() {
        View view = getView();
        // Nothing to fade before onCreateView or after onDestroyView, so the call is ignored then.
        if (exiting || view == null) {
            return;
        }
        exiting = true;
        view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The end action runs 200 ms later, when the fragment may be detached or the
                // activity may have saved its state; popBackStack after that throws an
                // IllegalStateException, so the pop is deferred to onResume instead.
                if (isAdded() && !getFragmentManager().isStateSaved()) {
                    getFragmentManager().popBackStack();
                } else if (isAdded()) {
                    popPending = true;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a pop that exit() had to defer.
        if (popPending) {
            popPending = false;
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // removed (Back or exit), not just torn down with its activity
        if (isRemoving() && finishListener != null) {
            finishListener.onFinish();
        }
    }
}
