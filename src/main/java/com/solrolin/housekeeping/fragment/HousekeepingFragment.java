/*
 * Shared base for the app's fragments: it supplies the background colour and application, one
 * loading dialog per fragment, social sharing, and handling for replies common to every screen.
 * share posts through the ShareSDK platform whose name is passed in; its callbacks forward the
 * outcome as messages to sharehandler, which shows toasts and, on success, sends getOneShare.
 * Subclasses route replies through getResult and call super so that the getOneShare and 1111 cases
 * here are handled for them.
 */
package com.solrolin.housekeeping.fragment;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.solrolin.framework.BaseFragment;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Coupon;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.HousekeepingApplication;
import com.solrolin.housekeeping.util.HttpUrl;
import com.solrolin.housekeeping.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class HousekeepingFragment extends BaseFragment implements HttpUrl{

    /**
     * At most one dialog is tracked; dismissDialog nulls it so the next showDialog builds a new
     * one.
     */
    private LoadingDialog dialog;
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;

    @Override
    public int getBackGroundId() {
        return R.color.background;
    }

    @Override
    public HousekeepingApplication getBaseApplication() {
        // Narrows the base application to HousekeepingApplication; the cast throws if the activity
        // returns another application type.
        return (HousekeepingApplication) baseactivity.getBaseApplication();
    }


    /**
     * The qq argument is the platform name looked up in ShareSDK, logo is a local image path added
     * only when non-empty, and content becomes the share text.
     */
    public void share(String content, String logo, String qq) {
        int shareType = 4;
        Platform weibo = ShareSDK.getPlatform(qq);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);
        sp.setText(content);
        sp.setTitle("袖手");
        sp.setTitleUrl("http://download.example/app");
        sp.setUrl("http://download.example/app");
        if (!logo.equals("")) {
            sp.setImagePath(logo);
        }
        weibo.setPlatformActionListener(new PlatformActionListener() {
            // Callbacks send Messages to sharehandler instead of touching views here; arg1 codes
            // the outcome as 1 complete, 2 error, 3 cancel, and arg2 carries the platform action.
            public void onError(Platform platform, int action, Throwable t) {
                // Only errors that carry a Throwable log its stack trace and report outcome 2.
                if (t != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        t.printStackTrace(new PrintStream(baos));
                    } finally {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i("share", "::" + baos.toString());
                    Message msg = new Message();
                    msg.what = MSG_ACTION_CCALLBACK;
                    msg.arg1 = 2;
                    msg.arg2 = action;
                    msg.obj = platform;
                    sharehandler.sendMessage(msg);
                }
            }

            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                Log.i("share", "onComplete");
                Log.i("share", "action=" + action);
                Log.i("share", "onCancel" + platform.getName());
                Message msg = new Message();
                msg.what = MSG_ACTION_CCALLBACK;
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                sharehandler.sendMessage(msg);
            }

            public void onCancel(Platform platform, int action) {
                Log.i("share", "onCancel");
                Message msg = new Message();
                msg.what = MSG_ACTION_CCALLBACK;
                msg.arg1 = 3;
                msg.arg2 = action;
                msg.obj = platform;
                sharehandler.sendMessage(msg);
            }
        });
        weibo.share(sp);
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so toasts and the follow-up
     * request run there.
     */
    private Handler sharehandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST: {
                    String text = String.valueOf(msg.obj);
                    Toast.makeText(baseactivity, text, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                case MSG_ACTION_CCALLBACK:
                    switch (msg.arg1) {
                        case 1: {
                            // 成功
                            baseactivity.showToast("分享成功");
                            // Reports a successful share with getOneShare; this needs
                            // Constants.account to be non-null.
                            List<Object> params = new ArrayList<Object>();
                            params.add(Constants.account.getUserName());
                            params.add(Constants.account.getSessionId());
                            params.add("880");
                            getData(getOneShare, params, true);
                        }
                        break;
                        case 2: {
                            // 失败
                            Platform plat = (Platform) msg.obj;
                            int action = msg.arg2;
                            plat.getName();
                            Log.i("action", action + "");
                            switch (action) {
                                // share action
                                case 9:
                                    baseactivity.showToast("分享失败");
                                    break;
                                default:
                                    break;
                            }

                        }
                        break;
                        case 3: {
                            // 取消
                            baseactivity.showToast("分享取消");
                        }
                        break;
                    }
                    break;
                case MSG_CANCEL_NOTIFY:
                    baseactivity.showToast("分享取消");
                    break;
            }
        }

        ;
    };

    @Override
    public void getResult(Message msg) {
        // Only the two shared reply codes are handled; any other msg.what is ignored here and left
        // to subclasses.
        switch (msg.what) {
            case getOneShare:
                // A null coupon in the reply shows nothing; a toast appears only when isHaveCoupon
                // is the string "true".
                Result<Coupon> list = (Result<Coupon>) msg.obj;
                Coupon couponList = list.getResult();
                if (couponList == null) {

                } else if (couponList.getIsHaveCoupon().equals("true")) {
                    baseactivity.showToast("首次分享获取优惠券");
                }
                break;
            case 1111:
                // The 1111 reply logs the user out: the stored phone and session ID become empty
                // strings, which HomeFragment's auto-login treats as no session, and
                // Constants.account is cleared. HomeFragment and LoginFragment are then opened and
                // msg.obj is shown as a toast.
                SharedPreferences sp = baseactivity.getSharedPreferences(
                        "xiushou", 0);
                sp.edit().putString("phone", "").commit();
                sp.edit().putString("sessionId", "").commit();
                Constants.account = null;
                baseactivity.add(HomeFragment.class);
                baseactivity.add(LoginFragment.class);
                baseactivity.showToast((String) msg.obj);
                dismissDialog();
                break;
        }
    }

    public void showDialog(int type) {
        // A dialog is created unless one is showing; later calls only change whether it can be
        // cancelled. Type 1 blocks back and outside taps, type 0 allows them, and other values leave
        // the dialog as it is.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new LoadingDialog(baseactivity);
            dialog.show();
        }

        switch (type) {
            case 0:
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                break;
            case 1:
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
        }
    }

    /**
     * Calling it when no dialog exists does nothing, so subclasses can dismiss on every reply
     * path.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
