/*
 * Dagger Factory that supplies the person screen's PersonActivityPresenter by calling
 * PersonModule.provideMainActivityPresenter. It keeps no instance itself, so every get asks the
 * module again.
 */
package com.nd.sdp.star.ministar.module.person.injection.module;

import com.nd.sdp.star.ministar.module.person.presenter.PersonActivityPresenter;

import dagger.internal.Factory;

public final class PersonModule_ProvideMainActivityPresenterFactory implements Factory<PersonActivityPresenter> {
  private final PersonModule module;

  public PersonModule_ProvideMainActivityPresenterFactory(PersonModule module) {
    this.module = module;
  }

  @Override
  public PersonActivityPresenter get() {
    return module.provideMainActivityPresenter();
  }

  /**
   * Static way to build the factory around a given module instance.
   */
  public static Factory<PersonActivityPresenter> create(PersonModule module) {
    return new PersonModule_ProvideMainActivityPresenterFactory(module);
  }
}
