/*
 * Shows a fixed "my question" screen with a title, a random quote from a six-entry in-memory list,
 * a back arrow and a finish button. initView looks up the views, initData fills the list and shows
 * one quote, and initListener sends both clicks to onClick. The view fields must be set by
 * initView before initData or initListener runs. Both buttons close the screen, and only the
 * finish button shows a toast first.
 */
package com.galrizo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrizo.R;
import com.galrizo.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @Description 我的问题
 */
public class MyQuestionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private Button btn_finish;
    private TextView tv_title;
    private TextView tv_love_letter;
    private List<String> loveLetters = new ArrayList<>();
    @Override
    protected void initfragment() {

    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }
    @Override
    protected void dealTitle() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_my_question;
    }

    @Override
    public void initView() {
        tv_love_letter = findViewById(R.id.love_letter_tv);
        img_back = findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        btn_finish = findViewById(R.id.btn_finish);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("我的问题");
    }

    @Override
    public void initData() {
        loveLetters.add("时间会告诉我们，简单的喜欢最长远，平凡的陪伴最心安，懂你的人最温暖。");
        loveLetters.add("最好的人，像孩子一样，真诚。像夕阳一样，温暖。像天空一样，宁静。");
        loveLetters.add("人的一生，本就是一个认人、识人的过程。有的人起始于相逢，终止于相处；有的人曾经入了眼，如今离了心。");
        loveLetters.add("小时候，幸福是件很简单的事。长大后，简单是件很幸福的事。");
        loveLetters.add("恋爱是租一个人的心，婚姻是拴一个人的心，爱情是暖一个人的心。。");
        loveLetters.add("不论结局，感恩相遇。生命中遇到的人，你只能尽量去爱他们，即使终有一别，也别辜负了相遇。");

        // getRandom(0,6) returns an index from 0 to 5, which matches the six quotes above. A
        // seventh quote would never be shown unless the upper bound is raised.
        tv_love_letter.setText(loveLetters.get(MyQuestionActivity.getRandom(0,6)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_finish:
                Toast.makeText(this, "已完成", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取指定范围的随机数
     */
    public static int getRandom(int min,int max){
        Random random=new Random();
        // nextInt(max) already lies in 0..max-1. For max 6 the modulo by max-min+1 (7) leaves the
        // value unchanged, and adding min 0 gives a result from 0 to 5.
        return random.nextInt(max) % (max - min + 1) + min;
    }
}
