/*
 * Injects a PersonActivityPresenter with a PersonManagerModule taken from PersonPresenterModule.
 * The builder falls back to a new PersonPresenterModule when none is given, so create() needs no
 * arguments. initialize wraps the module's factory in a caching provider and hands it to the
 * presenter's members injector, which inject then applies.
 */
package com.nd.sdp.star.ministar.module.person.injection.component;

import com.nd.sdp.star.ministar.module.person.injection.module.PersonManagerModule;
import com.nd.sdp.star.ministar.module.person.injection.module.PersonPresenterModule;
import com.nd.sdp.star.ministar.module.person.injection.module.PersonPresenterModule_ProvidePersonManagerModuleFactory;
import com.nd.sdp.star.ministar.module.person.presenter.PersonActivityPresenter;
import com.nd.sdp.star.ministar.module.person.presenter.PersonActivityPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

public final class DaggerPersonPresenterComponent implements PersonPresenterComponent {
  private MembersInjector<PersonActivityPresenter> personActivityPresenterMembersInjector;

  /**
   * Cached per component instance. Two components built separately each call the module once, so
   * any sharing between them rests on what the module method returns.
   */
  private javax.inject.Provider<PersonManagerModule> providePersonManagerModuleProvider;

  private DaggerPersonPresenterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build() with the default module.
   */
  public static PersonPresenterComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    this.providePersonManagerModuleProvider =
        DoubleCheck.provider(
            PersonPresenterModule_ProvidePersonManagerModuleFactory.create(
                builder.personPresenterModule));

    this.personActivityPresenterMembersInjector =
        PersonActivityPresenter_MembersInjector.create(
            MembersInjectors.noOp(), providePersonManagerModuleProvider);
  }

  /**
   * Returns nothing, unlike PersonComponent.inject; the presenter passed in is filled in place.
   */
  @Override
  public void inject(PersonActivityPresenter personActivityPresenter) {
    personActivityPresenterMembersInjector.injectMembers(personActivityPresenter);
  }

  public static final class Builder {
    private PersonPresenterModule personPresenterModule;

    private Builder() {}

    public PersonPresenterComponent build() {
      if (personPresenterModule == null) {
        // The default is filled in only at build time, so a module set earlier through
        // personPresenterModule takes precedence.
        this.personPresenterModule = new PersonPresenterModule();
      }
      return new DaggerPersonPresenterComponent(this);
    }

    public Builder personPresenterModule(PersonPresenterModule personPresenterModule) {
      if (personPresenterModule == null) {
        throw new NullPointerException("personPresenterModule");
      }
      this.personPresenterModule = personPresenterModule;
      return this;
    }
  }
}
