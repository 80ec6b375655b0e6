/*
 * Supplies the person screen's activity, a new presenter and a new PersonManagerModule to a Dagger
 * component, each provider tagged ActivityScope. The activity is captured in the constructor, so
 * the module must be built around the live PersonActivity before the component is built.
 */
package com.nd.sdp.star.ministar.module.person.injection.module;

import com.nd.sdp.star.ministar.module.person.presenter.PersonActivityPresenter;
import com.nd.sdp.star.ministar.module.person.ui.PersonActivity;
import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class PersonModule {

    private PersonActivity personActivity;

    public PersonModule(PersonActivity personActivity) {
        this.personActivity = personActivity;
    }

    @ActivityScope
    @Provides
    PersonActivity provideMainActivity() {
        // Returns the captured activity as it is; the provider does not create it.
        return personActivity;
    }

    @ActivityScope
    @Provides
    PersonActivityPresenter provideMainActivityPresenter() {
        // The presenter comes from its no-argument constructor; its own module field stays null
        // until it builds its own component in setupInjectComponent.
        return new PersonActivityPresenter();
    }

    @ActivityScope
    @Provides
    PersonManagerModule providePersonManagerModule() {
        return new PersonManagerModule();
    }

}
