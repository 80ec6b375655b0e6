/*
 * Declares the activity-scoped injector for PersonActivity, drawing bindings from PersonModule.
 */
package com.nd.sdp.star.ministar.module.person.injection.component;

import com.nd.sdp.star.ministar.module.person.injection.module.PersonModule;
import com.nd.sdp.star.ministar.module.person.ui.PersonActivity;
import com.nd.sdp.star.starmodule.injection.ActivityScope;

import dagger.Component;

/**
 * 依赖注入入口类*
 */
@Component(modules = {PersonModule.class})
@ActivityScope
public interface PersonComponent {
    
    // Returns the same activity it was given, so a call can be chained.
    PersonActivity inject(PersonActivity activity);
}
