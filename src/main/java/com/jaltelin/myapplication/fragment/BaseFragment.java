/*
 * Base for fragments: onCreateView stores the host activity as mContext, lets the subclass build
 * its view, then calls init before returning that view, so both hooks can use mContext. isLogin
 * reads the saved uid and opens the login screen when there is none.
 */
package com.jaltelin.myapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelin.myapplication.activity.LoginActivity;
import com.jaltelin.myapplication.util.LocalUserInfo;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    public String uid = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View view = buildView(inflater, container, savedInstanceState);
        init();
        return view;
    }

    /**
     * 绑定view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    public abstract View buildView(LayoutInflater inflater,
                                      ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    public abstract void init();


    /**
     * Needs mContext, so call it only after onCreateView; it also refreshes the public uid field
     * as a side effect.
     */
    public boolean isLogin()
    {
        boolean flage=false;
        Log.d("devlog","devlog isLogin enter");
        uid = LocalUserInfo.getInstance(mContext).getUserInfo("uid");
        // A uid that trims to empty, whether blank or only spaces, counts as logged out:
        // LoginActivity is started and false is returned, so the caller should stop its own
        // action.
        if(uid.trim().equals("")||uid.trim()==null){
            Log.d("devlog","devlog isLogin enter start loginact return false");
            Intent intent = new Intent(mContext,LoginActivity.class);
            startActivity(intent);
            flage=false;
        }
        else {
            Log.d("devlog","devlog isLogin enter return true");
            flage = true;
        }
        return flage;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }
}
