/*
 * Shows the publish page, which has a single add image. A tap on that image starts
 * EditPublishActivity, using the hosting activity as the Intent context.
 */
package com.galrizo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrizo.R;
import com.galrizo.activity.EditPublishActivity;

/**
 * 发布组队
 */
public class PublishFragment extends Fragment {

    private ImageView img_add;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Empty; onCreateView calls it after initView.
     */
    private void initData() {
    }

    private void initView(View view) {
        //发布组队信息
        img_add=view.findViewById(R.id.add_play);
        // getActivity supplies the context here, and it is available while this view is on screen.
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditPublishActivity.class);
                startActivity(intent);
            }
        });
    }


}
