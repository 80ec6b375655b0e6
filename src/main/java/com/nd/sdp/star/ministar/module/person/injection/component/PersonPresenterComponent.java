/*
 * Declares an activity-scoped injector that fills a PersonActivityPresenter using bindings from
 * PersonPresenterModule.
 */
package com.nd.sdp.star.ministar.module.person.injection.component;

import com.nd.sdp.star.ministar.module.person.injection.module.PersonPresenterModule;
import com.nd.sdp.star.ministar.module.person.presenter.PersonActivityPresenter;
import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Component;

@Component(modules = {PersonPresenterModule.class})
@ActivityScope
public interface PersonPresenterComponent {

    // Fills the presenter in place; nothing is returned.
    void inject(PersonActivityPresenter personActivityPresenter);
}
