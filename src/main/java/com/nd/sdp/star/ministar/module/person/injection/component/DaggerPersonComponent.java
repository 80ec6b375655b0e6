/*
 * Builds the object graph for PersonActivity from a PersonModule supplied through the Builder.
 * initialize wires two caching providers, one for the PersonActivityPresenter and one for
 * PersonManagerModule. Both are fed by the same module instance and passed to the activity's
 * members injector. inject then hands both values to the activity. Because build refuses a missing
 * module, a component exists only once personModule has been set.
 */
package com.nd.sdp.star.ministar.module.person.injection.component;

import com.nd.sdp.star.ministar.module.person.injection.module.PersonManagerModule;
import com.nd.sdp.star.ministar.module.person.injection.module.PersonModule;
import com.nd.sdp.star.ministar.module.person.injection.module.PersonModule_ProvideMainActivityPresenterFactory;
import com.nd.sdp.star.ministar.module.person.injection.module.PersonModule_ProvidePersonManagerModuleFactory;
import com.nd.sdp.star.ministar.module.person.presenter.PersonActivityPresenter;
import com.nd.sdp.star.ministar.module.person.ui.PersonActivity;
import com.nd.sdp.star.ministar.module.person.ui.PersonActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

public final class DaggerPersonComponent implements PersonComponent {
  /**
   * Built once in initialize and reused for every inject call.
   */
  private MembersInjector<PersonActivity> personActivityMembersInjector;

  private javax.inject.Provider<PersonActivityPresenter> provideMainActivityPresenterProvider;

  private javax.inject.Provider<PersonManagerModule> providePersonManagerModuleProvider;

  private DaggerPersonComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck runs the module method at most once per component; later requests return the
    // cached presenter, matching the activity scope.
    this.provideMainActivityPresenterProvider =
        DoubleCheck.provider(PersonModule_ProvideMainActivityPresenterFactory.create(builder.personModule));

    this.providePersonManagerModuleProvider =
        DoubleCheck.provider(PersonModule_ProvidePersonManagerModuleFactory.create(builder.personModule));

    // noOp means no injectable members are handled for PersonActivity's supertypes.
    this.personActivityMembersInjector =
        PersonActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideMainActivityPresenterProvider,
            providePersonManagerModuleProvider);
  }

  @Override
  public PersonActivity inject(PersonActivity activity) {
    personActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private PersonModule personModule;

    private Builder() {}

    public PersonComponent build() {
      // No default module is created here, so calling build before personModule throws
      // IllegalStateException.
      if (personModule == null) {
        throw new IllegalStateException("personModule must be set");
      }
      return new DaggerPersonComponent(this);
    }

    public Builder personModule(PersonModule personModule) {
      if (personModule == null) {
        throw new NullPointerException("personModule");
      }
      this.personModule = personModule;
      return this;
    }
  }
}
