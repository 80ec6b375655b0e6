/*
 * Dagger Factory that supplies PersonManagerModule from the given PersonModule. It keeps nothing
 * itself.
 */
package com.nd.sdp.star.ministar.module.person.injection.module;

import dagger.internal.Factory;

public final class PersonModule_ProvidePersonManagerModuleFactory implements Factory<PersonManagerModule> {
  private final PersonModule module;

  public PersonModule_ProvidePersonManagerModuleFactory(PersonModule module) {
    this.module = module;
  }

  @Override
  public PersonManagerModule get() {
    // Each call delegates to the module, which decides whether a new object is returned.
    return module.providePersonManagerModule();
  }

  public static Factory<PersonManagerModule> create(PersonModule module) {
    return new PersonModule_ProvidePersonManagerModuleFactory(module);
  }
}
