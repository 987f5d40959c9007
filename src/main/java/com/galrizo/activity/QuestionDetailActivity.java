/*
 * Shows another user's three questions, passed in through the launching Intent, along with a
 * random quote, and lets the user submit answers or go back. initView binds the views. initData
 * reads the "name", "q1", "q2" and "q3" extras into the title and question lines and picks the
 * quote. initListener sends both button clicks to onClick, so initView has to run before the other
 * two. Submitting shows a confirmation toast and closes the screen, while back only closes it.
 */
package com.galrizo.activity;

import android.content.Intent;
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
 * @Description 题目详情
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_title;
    private TextView tv_q1;
    private TextView tv_q2;
    private TextView tv_q3;
    private TextView tv_love_letter;
    private Button btn_submit;
    private List<String> loveLetters = new ArrayList<>();

    @Override
    protected void initfragment() {

    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void dealTitle() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        tv_q1 = this.findViewById(R.id.q1);
        tv_q2 = this.findViewById(R.id.q2);
        tv_q3 = this.findViewById(R.id.q3);
        tv_love_letter = findViewById(R.id.love_letter_tv);
        btn_submit = findViewById(R.id.btn_submit);

        img_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // If the Intent is null, the title, the questions and the quote stay as the layout defines
        // them, because the quote list is filled only inside this branch.
        if (intent != null) {
            // A missing extra comes back as null, and string concatenation then shows the literal
            // text "null", for example a title of "null的题目".
            String name = intent.getStringExtra("name");
            tv_title.setText(name + "的题目");
            tv_q1.setText("第1题：" + intent.getStringExtra("q1"));
            tv_q2.setText("第2题：" + intent.getStringExtra("q2"));
            tv_q3.setText("第3题：" + intent.getStringExtra("q3"));

            loveLetters.add("时间会告诉我们，简单的喜欢最长远，平凡的陪伴最心安，懂你的人最温暖。");
            loveLetters.add("最好的人，像孩子一样，真诚。像夕阳一样，温暖。像天空一样，宁静。");
            loveLetters.add("人的一生，本就是一个认人、识人的过程。有的人起始于相逢，终止于相处；有的人曾经入了眼，如今离了心。");
            loveLetters.add("小时候，幸福是件很简单的事。长大后，简单是件很幸福的事。");
            loveLetters.add("恋爱是租一个人的心，婚姻是拴一个人的心，爱情是暖一个人的心。。");
            loveLetters.add("不论结局，感恩相遇。生命中遇到的人，你只能尽量去爱他们，即使终有一别，也别辜负了相遇。");

            // This uses the same index rule as getRandom below: a bound of 6 gives 0 to 5, one
            // index for each quote added above.
            tv_love_letter.setText(loveLetters.get(QuestionDetailActivity.getRandom(0,6)));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                Toast.makeText(this, "提交成功，待出题人查看匹配哦", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.img_back:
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
        // For min 0 and max 6, nextInt(6) gives 0..5 and the modulo by 7 changes nothing, so the
        // result is 0..5.
        return random.nextInt(max) % (max - min + 1) + min;
    }
}
