/*
 * Shows a titled entry screen whose single add image opens the publish editor. The click listener
 * is attached in initView, not in initListener. Because finish() follows startActivity, going back
 * from the editor does not return to this screen.
 */
package com.galrizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrizo.R;
import com.galrizo.base.BaseActivity;

/**
 * @Description 发布
 */
public class PublishActivity extends BaseActivity {

    private ImageView img_add;
    private TextView tv_title;

    @Override
    protected void initfragment() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void dealTitle() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_publish;
    }

    @Override
    public void initView() {
        img_add = findViewById(R.id.add_play);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so the editor gets no data from this screen.
                Intent intent=new Intent(PublishActivity.this, EditPublishActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("友窝");
    }

    @Override
    public void initData() {

    }
}
