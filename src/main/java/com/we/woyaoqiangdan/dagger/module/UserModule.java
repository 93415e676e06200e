/*
 * Dagger module whose provider makes a new UserWrapper on each call; the @Singleton scope lets the
 * component keep and reuse the first one. The context is kept as given.
 */
package com.we.woyaoqiangdan.dagger.module;

import android.content.Context;

import com.we.woyaoqiangdan.dagger.UserWrapper;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class UserModule {
    private final Context context;

    public UserModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public UserWrapper provideUserWrapper() {
        return new UserWrapper();
    }
}
