/*
 * Shares a fixed message and a saved JPEG image to Sina Weibo, WeChat Moments, WeChat chat or QQ,
 * depending on which of four views is tapped. Each tap first writes the icon drawable to
 * qrcode.jpeg under the housekeeping folder and passes that path to share(). For the two WeChat
 * targets it also registers a callback on MainActivity. When Constants.errCode is 0, that callback
 * sends the getOneShare request, and getResult then reads the returned Coupon and shows a toast.
 * onShow resets errCode and writes a second drawable to the same file.
 */
package com.solrolin.housekeeping.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Coupon;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends HousekeepingFragment implements View.OnClickListener {
    private View share_qq,share_sina,share_friend,share_weixin;
    private Platform parent;
    @Override
    protected void initView() {
        setLeftCustomView(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseactivity.back();
                ((MainActivity)getActivity()).disposeBottom();
            }
        });
        share_sina= getView(R.id.share_sina);
        share_sina.setOnClickListener(this);
        share_friend = getView(R.id.share_friend);
        share_friend.setOnClickListener(this);
        share_weixin = getView(R.id.share_weixin);
        share_weixin.setOnClickListener(this);
        share_qq = getView(R.id.share_qq);
        share_qq.setOnClickListener(this);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.share);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // The same file is rewritten on every tap, so each platform receives the icon image saved
        // here, not the image onShow wrote.
        String path=getSave(baseactivity)+ File.separator+"qrcode.jpeg";
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        saveMyBitmap(bitmap,path);
        switch (v.getId()) {
            case R.id.share_sina:
                share(getResources().getString(R.string.shareMsg), path, SinaWeibo.NAME);
                break;
            case R.id.share_friend:

                share(getResources().getString(R.string.shareMsg), path, WechatMoments.NAME);

                ((MainActivity)getActivity()).setWcp(new MainActivity.WCPay() {
                    @Override
                    public void pay() {
                        Log.i("info", Constants.errCode + ":" + 0);
                        // Only errCode 0 is handled; any other value, including the 100 set in
                        // onShow, leaves the callback silent.
                        switch (Constants.errCode) {
                            case 0:
                                baseactivity.showToast("分享成功");
                                List<Object> params = new ArrayList<Object>();
                                params.add(Constants.account.getUserName());
                                params.add(Constants.account.getSessionId());
                                params.add("880");
                                // Request id getOneShare routes the reply to getResult below;
                                // params go in the order user name, session id, then the fixed
                                // "880".
                                getData(getOneShare, params, true);
                                break;
                        }
                    }
                });

                break;
            case R.id.share_weixin:

                share(getResources().getString(R.string.shareMsg), path, Wechat.NAME);

                ((MainActivity)getActivity()).setWcp(new MainActivity.WCPay() {
                    @Override
                    public void pay() {
                        Log.i("info", Constants.errCode + ":" + 0);
                        switch (Constants.errCode) {
                            case 0:
                                baseactivity.showToast("分享成功");
                                List<Object> params = new ArrayList<Object>();
                                params.add(Constants.account.getUserName());
                                params.add(Constants.account.getSessionId());
                                params.add("880");
                                getData(getOneShare, params, true);
                                // Sets errCode back to 100 after handling, so a later call of this
                                // callback does nothing until errCode is 0 again.
                                Constants.errCode=100;
                                break;
                        }
                    }
                });
                break;
            case R.id.share_qq:
                share(getResources().getString(R.string.shareMsg), path, QQ.NAME);
                break;
        }
    }
    /**
     * Builds <external storage>/housekeeping when external storage is mounted, otherwise <app
     * files dir>/housekeeping, and creates it if missing. It returns null only when mkdirs fails;
     * an existing directory is returned as is.
     */
    public String getSave(Context baseactivity){
        String path=null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            path += "/housekeeping";

        }else{
            path=baseactivity.getFilesDir().getAbsolutePath();
            path += "/housekeeping";
        }
        File destDir = new File(path);
        if (!destDir.exists()) {
            if(!destDir.mkdirs()){
                path=null;
            }
        }
        return path;
    }
    public void save(){

    }
    /**
     * Writes bmp as a JPEG at quality 100 to path. It returns true only when creation, compression
     * and the stream close all finished without an exception; any exception is printed and yields
     * false.
     */
    public boolean saveMyBitmap(Bitmap bmp,String path){
        Log.i("path",path);
        File f = new File(path);
        boolean flag=false;
        try {
            // Its return value is ignored: false only means the file already existed, and
            // FileOutputStream then truncates it.
            f.createNewFile();
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream fOut = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            }
            flag=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void onShow() {
        // Any value other than 0 keeps the WeChat callbacks from acting until errCode is set to 0
        // again.
        Constants.errCode=100;
        //去除底部栏
        ((MainActivity)getActivity()).setBottomHide(true);
        //二维码
        InputStream qrcode = getResources().openRawResource(R.drawable.two);
        // If decoding fails this is null; compress then throws inside saveMyBitmap's try, and the
        // save returns false.
        Bitmap imgBitmap = BitmapFactory.decodeStream(qrcode);
        try {
            qrcode.close();
        } catch (IOException e) {
        }
        saveMyBitmap(imgBitmap,getSave(baseactivity)+File.separator+"qrcode.jpeg");
    }

    @Override
    public void getResult(Message msg) {
        switch (msg.what){
            case getOneShare:
                Result<Coupon> result=(Result<Coupon>) msg.obj;
                Coupon coupon=result.getResult();
                // The coupon flag is a string, so only the exact text "true" counts; a null coupon
                // shows nothing.
                if(coupon!=null&&coupon.getIsHaveCoupon().equals("true")){
                    baseactivity.showToast("首次分享获取优惠券");
                }
                break;
        }
    }
}
