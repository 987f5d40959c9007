/*
 * Base activity for the app's screens. Each instance registers with ActivityUtil when created and
 * unregisters on destroy or the back key. onCreate calls the subclass hooks in a fixed order:
 * layout, views, data, listeners, title, then fragments. The font scale is pinned again on every
 * resume. Runtime permission requests go through requestRunPermisssion, and their result reaches
 * the single PermissionListener kept in mListener through onRequestPermissionsResult.
 */
package com.galrizo.base;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.galrizo.listener.PermissionListener;
import com.galrizo.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Listener of the latest request only; each call of requestRunPermisssion replaces it, so two
     * overlapping requests both report to the second listener.
     */
    private PermissionListener mListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在Activity中添加进入此管理器管理起来
        ActivityUtil.getInstance().addActivity(this);
        // The layout id from intiLayout is set as content first, so every hook called after it can
        // look up views in that layout.
        setContentView(intiLayout());
        initView();
        initData();
        initListener();
        dealTitle();
        initfragment();
    }

    //处理其他逻辑
    protected abstract void initfragment();

    //处理Title标题
    protected abstract void dealTitle();
    //设置监听
    protected abstract void initListener();

    //用于初始化数据
    public abstract void initData();

    //用于初始化view事件
    public abstract void initView();


    //加载布局
    public abstract int intiLayout();

    //固定字体缩放比例，不随系统字体设置变化
    @Override
    protected void onResume() {
        super.onResume();
        Resources resources = this.getResources(); //获得res资源对象
        Configuration config = resources.getConfiguration(); //获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics(); //获得屏幕参数：主要是分辨率，像素等。
        // A scale of 1 makes text ignore the system font size setting; doing it on each resume
        // also undoes a change the user made while this screen was paused.
        config.fontScale = 1;
        resources.updateConfiguration(config, dm);
    }


    /**
     * 在activity从堆栈中注销(实际就是退出该activity时进行注销)
     */
    @Override
    protected void onDestroy() {
        // Unregister before super so the manager drops this activity before it is torn down.
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }


    /**
     * 按下返回键时注销并关闭当前Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back removes the activity from the manager and finishes it at once; the event still goes
        // on to super, and onDestroy calls removeActivity again later.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.getInstance().removeActivity(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


    }

    /**
     * Ties results to requests made here; results with any other request code fall to the default
     * branch and are ignored.
     */
    private static final int PERMISSION_REQUESTCODE = 100;

    //请求权限
    public void requestRunPermisssion(String[] permissions, PermissionListener listener) {
        // Stored before asking so the asynchronous result callback can reach it.
        mListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are asked for: with {CAMERA, STORAGE} and CAMERA
            // already granted, the system dialog shows only STORAGE.
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList
                    .size()]), PERMISSION_REQUESTCODE);
        } else {
            // With nothing to ask, including an empty permissions array, onGranted is called
            // synchronously and no dialog appears.
            mListener.onGranted();
        }

    }

    //处理权限的请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUESTCODE:
                // If grantResults is empty, as when the request is interrupted, or no listener was
                // set, as in a screen recreated while the prompt was open, neither onGranted nor
                // onDenied is called.
                if (grantResults.length > 0 && mListener != null) {
                    List<String> deniedPermissionList = new ArrayList<>();
                    // permissions and grantResults are parallel arrays: grantResults[i] is the
                    // answer for permissions[i].
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissionList.add(permission);
                        }
                    }
                    // onGranted fires only when every result was granted; otherwise onDenied gets
                    // just the denied names, e.g. [STORAGE] when CAMERA was allowed.
                    if (deniedPermissionList.isEmpty()) {
                        mListener.onGranted();
                    } else {
                        mListener.onDenied(deniedPermissionList);
                    }
                }
                break;
            default:
                break;


        }
    }


}
