/*
 * Fills PersonActivityPresenter's injected field: injectMembers first hands the instance to the
 * supertype injector for BasePresenter's members, then sets module from its provider. The static
 * create method only wraps the constructor.
 */
package com.nd.sdp.star.ministar.module.person.presenter;

import com.nd.sdp.star.ministar.module.person.injection.module.PersonManagerModule;
import com.nd.sdp.star.ministar.module.person.ui.PersonMvpView;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonActivityPresenter_MembersInjector implements MembersInjector<PersonActivityPresenter> {
  private final MembersInjector<BasePresenter<PersonMvpView>> supertypeInjector;
  private final Provider<PersonManagerModule> moduleProvider;

  public PersonActivityPresenter_MembersInjector(
      MembersInjector<BasePresenter<PersonMvpView>> supertypeInjector,
      Provider<PersonManagerModule> moduleProvider) {
    // Java asserts run only when assertions are enabled; without them a null argument is stored
    // and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert moduleProvider != null;
    this.moduleProvider = moduleProvider;
  }

  @Override
  public void injectMembers(PersonActivityPresenter instance) {
    // A null target fails at once, before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked anew on every injection, so whether presenters share one module
    // depends on how that provider is scoped.
    instance.module = moduleProvider.get();
  }

  public static MembersInjector<PersonActivityPresenter> create(
      MembersInjector<BasePresenter<PersonMvpView>> supertypeInjector,
      Provider<PersonManagerModule> moduleProvider) {
    return new PersonActivityPresenter_MembersInjector(supertypeInjector, moduleProvider);
  }
}
