/*
 * Dagger members injector that fills MyApplication's wrapper field from a Provider of UserWrapper.
 * injectMembers rejects a null target with NullPointerException, while the static injectWrapper
 * assigns the field with no null check.
 */
package com.we.woyaoqiangdan.Application;

import com.we.woyaoqiangdan.dagger.UserWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<UserWrapper> wrapperProvider;

  public MyApplication_MembersInjector(Provider<UserWrapper> wrapperProvider) {  
    assert wrapperProvider != null;
    this.wrapperProvider = wrapperProvider;
  }

  public static MembersInjector<MyApplication> create(Provider<UserWrapper> wrapperProvider) {  
    return new MyApplication_MembersInjector(wrapperProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() once, so whether the same wrapper comes back each time depends on
    // the provider's scope.
    instance.wrapper = wrapperProvider.get();
  }

  public static void injectWrapper(MyApplication instance, Provider<UserWrapper> wrapperProvider) {
    instance.wrapper = wrapperProvider.get();
  }
}
