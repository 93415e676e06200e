/*
 * Implements OrderComponent. Builder requires a UserModule, and build creates the component, whose
 * initialize wires a UserWrapper provider into MyApplication's members injector.
 * inject(MyApplication) fills that application's injected members from the provider, and
 * inject(BaseFragment) does nothing.
 */
package com.we.woyaoqiangdan.dagger;

import com.we.woyaoqiangdan.Application.MyApplication;
import com.we.woyaoqiangdan.Application.MyApplication_MembersInjector;
import com.we.woyaoqiangdan.Frament.BaseFragment;
import com.we.woyaoqiangdan.dagger.module.UserModule;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * OrderComponent 的实现，写成 dagger 生成的样子（本项目不运行注解处理器）。
 */
public final class DaggerOrderComponent implements OrderComponent {
    private Provider<UserWrapper> provideUserWrapperProvider;

    private MembersInjector<MyApplication> myApplicationMembersInjector;

    private DaggerOrderComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        final UserModule userModule = builder.userModule;
        // DoubleCheck makes the provider call provideUserWrapper once, on the first get, and
        // return that same instance afterwards, as the @Singleton scope requires.
        this.provideUserWrapperProvider = DoubleCheck.provider(new Provider<UserWrapper>() {
            @Override
            public UserWrapper get() {
                // A null from the module fails with a NullPointerException that carries this
                // message.
                return Preconditions.checkNotNull(userModule.provideUserWrapper(),
                        "Cannot return null from a non-@Nullable @Provides method");
            }
        });
        this.myApplicationMembersInjector = MyApplication_MembersInjector.create(provideUserWrapperProvider);
    }

    @Override
    public void inject(MyApplication application) {
        myApplicationMembersInjector.injectMembers(application);
    }

    @Override
    public void inject(BaseFragment fragment) {
        // BaseFragment 没有 @Inject 成员
    }

    public static final class Builder {
        private UserModule userModule;

        private Builder() {
        }

        public OrderComponent build() {
            // build without a module throws IllegalStateException, and userModule(null) throws
            // NullPointerException at once.
            if (userModule == null) {
                throw new IllegalStateException(UserModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerOrderComponent(this);
        }

        public Builder userModule(UserModule userModule) {
            this.userModule = Preconditions.checkNotNull(userModule);
            return this;
        }
    }
}
