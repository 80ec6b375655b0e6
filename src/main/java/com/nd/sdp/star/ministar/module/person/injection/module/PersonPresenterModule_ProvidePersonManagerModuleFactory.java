/*
 * Dagger factory that serves PersonManagerModule requests: get hands each call to the held
 * PersonPresenterModule's providePersonManagerModule and keeps no result of its own, and create
 * wraps a given module in a new factory.
 */
package com.nd.sdp.star.ministar.module.person.injection.module;

import dagger.internal.Factory;

public final class PersonPresenterModule_ProvidePersonManagerModuleFactory implements Factory<PersonManagerModule> {
  private final PersonPresenterModule module;

  public PersonPresenterModule_ProvidePersonManagerModuleFactory(PersonPresenterModule module) {
    this.module = module;
  }

  @Override
  public PersonManagerModule get() {
    return module.providePersonManagerModule();
  }

  public static Factory<PersonManagerModule> create(PersonPresenterModule module) {
    return new PersonPresenterModule_ProvidePersonManagerModuleFactory(module);
  }
}
