/*
 * Dagger component in singleton scope, built from UserModule, with injection entry points for
 * MyApplication and BaseFragment; DaggerOrderComponent implements it.
 */
package com.we.woyaoqiangdan.dagger;

import com.we.woyaoqiangdan.Application.MyApplication;
import com.we.woyaoqiangdan.Frament.BaseFragment;
import com.we.woyaoqiangdan.dagger.module.UserModule;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = UserModule.class)
public interface OrderComponent {
    void inject(MyApplication application);

    void inject(BaseFragment fragment);
}
