package com.solrolin.housekeeping.fragment;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Account;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen: after 3 seconds it opens the home screen through the handler.
 */
public class WelcomeFragment extends HousekeepingFragment {
    private SharedPreferences preferences;
    @Override
    public void onShow() {
        ((MainActivity) getActivity()).setBottomHide(true);
    }

    @Override
    public void getResult(Message msg) {
        switch (msg.what) {
            case userData:
                Result<Account> result = (Result<Account>) msg.obj;
                // Uses getRe(), unlike getResult() in ShareFragment. userData replaces the
                // global account only when it is non-null.
                Account account = result.getRe();
                if (account != null) {
                    Constants.account = account;
                    // The session id comes from stored preferences, not from the response; if it
                    // is missing, null is stored.
                    Constants.account.setSessionId(preferences.getString("sessionId", null));
                }
                break;
        }
    }

    @Override
    protected void initView() {

        setTitleViewHidden(true);
        preferences = baseactivity.getSharedPreferences("xiushou", 0);

        // Timer runs its task on a background thread, so it posts to the main-thread handler
        // instead of touching fragments directly. The timer ends its thread after its one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            handler.sendMessage(new Message());
            timer.cancel();
            }
        }, 3000);
    }


    /**
     * The Handler is created on the thread that builds the fragment, usually the main thread, so
     * the fragment change happens there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //显示首页
            baseactivity.add(HomeFragment.class);
        }
    };
    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_welcome;
    }
}
