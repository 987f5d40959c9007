/*
 * Shows a fixed screen with the app name in its title bar and a back arrow that closes it. Only
 * the view setup and the back click do any work; the other BaseActivity hooks are empty.
 */
package com.galrizo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrizo.R;
import com.galrizo.base.BaseActivity;

/**
 * @Description 发布成功，等待审核
 */
public class VerifyActivity extends BaseActivity {
    private ImageView img_back;

    @Override
    protected void initfragment() {
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void dealTitle() {
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_verify;
    }

    @Override
    public void initView() {
        // initListener reads img_back, so this lookup has to run before initListener or the click
        // registration throws a NullPointerException.
        img_back = findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        // This is the same title text that HeartFragment sets on its own title bar.
        tv_title.setText("友窝");
    }

    @Override
    public void initData() {
    }
}
