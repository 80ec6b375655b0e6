/*
 * Sets PersonActivity's two injected fields: injectMembers runs the Activity supertype injector,
 * then assigns presenter and then module from their providers. The constructor stores the three
 * collaborators, and create is a static wrapper around it.
 */
package com.nd.sdp.star.ministar.module.person.ui;

import android.app.Activity;

import com.nd.sdp.star.ministar.module.person.injection.module.PersonManagerModule;
import com.nd.sdp.star.ministar.module.person.presenter.PersonActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonActivity_MembersInjector implements MembersInjector<PersonActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<PersonActivityPresenter> presenterProvider;
  private final Provider<PersonManagerModule> moduleProvider;

  public PersonActivity_MembersInjector(
      MembersInjector<Activity> supertypeInjector,
      Provider<PersonActivityPresenter> presenterProvider,
      Provider<PersonManagerModule> moduleProvider) {
    // These checks apply only when assertions are enabled; otherwise a null provider is kept and
    // throws on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert moduleProvider != null;
    this.moduleProvider = moduleProvider;
  }

  @Override
  public void injectMembers(PersonActivity instance) {
    // A null activity is rejected before anything is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Presenter and module are taken from separate providers, so nothing here ties the activity's
    // module to the one the presenter later injects into itself.
    instance.presenter = presenterProvider.get();
    instance.module = moduleProvider.get();
  }

  public static MembersInjector<PersonActivity> create(
      MembersInjector<Activity> supertypeInjector,
      Provider<PersonActivityPresenter> presenterProvider,
      Provider<PersonManagerModule> moduleProvider) {
    return new PersonActivity_MembersInjector(supertypeInjector, presenterProvider, moduleProvider);
  }
}
