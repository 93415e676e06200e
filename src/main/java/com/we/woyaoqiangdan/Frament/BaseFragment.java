/*
 * Gives each subclass a preferences helper, created in onCreate before any onCreateView runs, so
 * subclasses can read stored values during view setup, then runs the application's dependency
 * injection on the fragment.
 */
package com.we.woyaoqiangdan.Frament;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.we.woyaoqiangdan.Application.MyApplication;
import com.we.woyaoqiangdan.utils.SharedPreferencesTools;

public class BaseFragment extends Fragment {
    protected SharedPreferencesTools shareDB;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareDB = new SharedPreferencesTools(getActivity());
        MyApplication.component().inject(this);
    }
}
