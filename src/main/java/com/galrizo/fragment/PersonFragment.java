/*
 * Builds the personal-profile screen. onCreateView inflates the layout, then initView stores each
 * widget in a field, initData fills those widgets from the first User row read through LitePal,
 * and onClickEvent routes taps on the submit view to onClick, which opens MyQuestionActivity. The
 * order matters because initData and onClickEvent use fields that only initView sets. Choices such
 * as affective state and orientation are shown by turning one of several fixed labels red, not by
 * writing text.
 */
package com.galrizo.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrizo.R;
import com.galrizo.activity.MyQuestionActivity;
import com.galrizo.bean.User;

import de.hdodenhof.circleimageview.CircleImageView;

import org.litepal.LitePal;

/**
 * 个人中心
 */
public class PersonFragment extends Fragment implements View.OnClickListener {


    private TextView tv_submit;
    private CircleImageView mImg_head;
    private TextView mTv_nick, mAffective_state_1_tv, mAffective_state_2_tv, mAffective_state_3_tv,tv_title;
    private TextView mSex_orientation_1_tv, mSex_orientation_2_tv,mBirthday_tv,mHometown_tv,mSignature_tv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Must run first; otherwise the two calls below would dereference null widget fields.
        initView(view);
        initData();
        onClickEvent();
        return view;
    }

    /**
     * Reads only the first stored User and expects at least one row, since get(0) on an empty
     * result list throws.
     */
    private void initData() {
        // 显示头像、签名、个人信息
        User user = LitePal.findAll(User.class).get(0);
        // 设置用户昵称
        mTv_nick.setText(user.getNick());
        // 设置感情状态
        if (user.getAffective() == 1) {
            // A value of 1 marks the first label and 2 marks the second; any other value,
            // including 0, falls through to the third.
            mAffective_state_1_tv.setTextColor(Color.RED);
        } else if (user.getAffective() == 2) {
            mAffective_state_2_tv.setTextColor(Color.RED);
        } else {
            mAffective_state_3_tv.setTextColor(Color.RED);
        }

        // 设置用户头像
        mImg_head.setImageBitmap(bytes2Bimap(user.getHeadimg()));
        // 设置性别取向
        if (user.getSex_orientation() == 1) {
            // Only the value 1 marks the first orientation label; every other value marks the
            // second.
            mSex_orientation_1_tv.setTextColor(Color.RED);
        } else {
            mSex_orientation_2_tv.setTextColor(Color.RED);
        }
        // 设置用户生日
        mBirthday_tv.setText(user.getBirthday());
        // 设置用户家乡
        mHometown_tv.setText(user.getHometown());
        // 设置用户签名
        mSignature_tv.setText(user.getSignature());
    }

    /**
     * Only tv_submit is registered, so onClick never receives taps from the other views.
     */
    private void onClickEvent() {
        tv_submit.setOnClickListener(this);
    }


    /**
     * An empty array returns null, so setImageBitmap leaves the head view without a bitmap;
     * decodeByteArray also returns null for bytes it cannot decode. A null array throws at
     * b.length.
     */
    public Bitmap bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    private void initView(View view) {
        // 提交按钮
        tv_submit = view.findViewById(R.id.tv_submit);
        // 标题
        tv_title = view.findViewById(R.id.tv_title);
        // The title view is made visible and given its text in code.
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("友窝");

        // 头像
        mImg_head = view.findViewById(R.id.head_img);
        // 昵称
        mTv_nick = view.findViewById(R.id.nick_tv);
        // 感情状态
        mAffective_state_1_tv = view.findViewById(R.id.affective_state_1_tv);
        mAffective_state_2_tv = view.findViewById(R.id.affective_state_2_tv);
        mAffective_state_3_tv = view.findViewById(R.id.affective_state_3_tv);
        // 性别取向
        mSex_orientation_1_tv = view.findViewById(R.id.sex_orientation_1_tv);
        mSex_orientation_2_tv = view.findViewById(R.id.sex_orientation_2_tv);
        // 生日
        mBirthday_tv = view.findViewById(R.id.birthday_tv);
        // 家乡
        mHometown_tv = view.findViewById(R.id.hometown_tv);
        // 签名
        mSignature_tv = view.findViewById(R.id.mSignature_tv);
    }

    /**
     * Only delegates to the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Compares the id because this fragment itself is the listener object.
        if (v.getId() == R.id.tv_submit) {
            startActivity(new Intent(getContext(), MyQuestionActivity.class));
        }
    }
}
