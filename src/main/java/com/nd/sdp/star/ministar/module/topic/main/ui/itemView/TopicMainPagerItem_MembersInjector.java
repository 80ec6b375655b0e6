/*
 * Fills the injected fields of a TopicMainPagerItem view. The static create factory builds the
 * injector from three providers, and the constructor checks them for null only when Java
 * assertions are enabled. injectMembers first passes the instance to the RelativeLayout supertype
 * injector. It then sets mPresenter and module, calling get() on their providers at each
 * injection.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.itemView;

import android.widget.RelativeLayout;

import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicMainItemManagerModule;
import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicMainPagerItemPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicMainPagerItem_MembersInjector implements MembersInjector<TopicMainPagerItem>
{
    private final MembersInjector<RelativeLayout> supertypeInjector;
    private final Provider<TopicMainPagerItemPresenter> mPresenterProvider;
    private final Provider<TopicMainItemManagerModule> moduleProvider;

    public TopicMainPagerItem_MembersInjector(MembersInjector<RelativeLayout> supertypeInjector, Provider<TopicMainPagerItemPresenter> mPresenterProvider, Provider<TopicMainItemManagerModule> moduleProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
        assert moduleProvider != null;
        this.moduleProvider = moduleProvider;
    }

    @Override
    public void injectMembers(TopicMainPagerItem instance) {
        // A null target fails here, before any provider is asked for a presenter or module.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Members inherited from the supertype are filled before the subclass's own two fields.
        this.supertypeInjector.injectMembers(instance);
        instance.mPresenter = mPresenterProvider.get();
        instance.module = moduleProvider.get();
    }

    public static MembersInjector<TopicMainPagerItem> create(MembersInjector<RelativeLayout> supertypeInjector, Provider<TopicMainPagerItemPresenter> mPresenterProvider, Provider<TopicMainItemManagerModule> moduleProvider) {
        return new TopicMainPagerItem_MembersInjector(supertypeInjector, mPresenterProvider, moduleProvider);
    }
}
