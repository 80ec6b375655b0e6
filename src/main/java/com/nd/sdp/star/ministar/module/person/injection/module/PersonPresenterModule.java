/*
 * Provides a new PersonManagerModule to the presenter's component, which setupInjectComponent
 * builds to fill the presenter's module field.
 */
package com.nd.sdp.star.ministar.module.person.injection.module;

import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class PersonPresenterModule {

    @ActivityScope
    @Provides
    PersonManagerModule providePersonManagerModule(){
        return new PersonManagerModule();
    }

}
