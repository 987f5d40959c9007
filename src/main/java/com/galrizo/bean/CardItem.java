package com.galrizo.bean;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrizo.R;
import com.galrizo.activity.QuestionDetailActivity;
import com.galrizo.base.MyApplication;
import com.galrizo.listener.ToDetailListener;

import java.util.List;

/**
 * Card for one person: an image resource, name, age, status flag and three questions, bound into a
 * freshly inflated view. Tapping like opens QuestionDetailActivity with the name and questions.
 * Tapping unlike hands control to the ToDetailListener given at construction. The report text only
 * shows a toast.
 */
public class CardItem extends BaseCardItem {
    private int img;
    private String name;
    private String age;
    /**
     * Not set by the constructor, so it stays 0 unless setSex is called; getView does not read it.
     */
    private int sex;

    /**
     * Must hold at least three entries: getView and the like click read indexes 0 to 2, and a
     * shorter list throws IndexOutOfBoundsException.
     */
    private List<String> questions;
    private int status;

    private ToDetailListener toDetailListener;


    public CardItem(Context context, int img, String name, String age, int status, List<String> questions, ToDetailListener toDetailListener) {
        super(context);
        this.img = img;
        this.name = name;
        this.age = age;
        this.status = status;
        this.questions = questions;
        this.toDetailListener = toDetailListener;
    }

    //1单身，其他为恋爱中
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public List<String> getQuestions() {
        return questions;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // A new layout is inflated on every call and convertView and parent are ignored, so no
        // view is reused.
        View view = View.inflate(mContext, R.layout.adapter, null);
        //不喜欢按钮
        ImageView iv_unlike = view.findViewById(R.id.iv_unlike);
        //喜欢按钮
        ImageView iv_like = view.findViewById(R.id.iv_like);
        //点击举报
        TextView jubao = view.findViewById(R.id.jubao);
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context for the toast; nothing else is recorded or sent
                // here.
                Toast.makeText(MyApplication.context, "举报成功", Toast.LENGTH_SHORT).show();
            }
        });


        //点击喜欢跳转到提问
        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read at click time, so a setName or setQuestions after getView
                // changes what the extras "name", "q1", "q2" and "q3" carry.
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("q1",questions.get(0));
                intent.putExtra("q2",questions.get(1));
                intent.putExtra("q3",questions.get(2));
                mContext.startActivity(intent);
            }
        });

        //点击不喜欢输出下一个卡片
        iv_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card only delegates; the listener decides what happens next.
                toDetailListener.toDetail();
            }
        });
        ImageView item_img = view.findViewById(R.id.item_img);
        TextView item_name = view.findViewById(R.id.item_name);
        TextView item_age = view.findViewById(R.id.item_age);
        //情感状态
        TextView item_statue = view.findViewById(R.id.item_statue);
        TextView q1 = view.findViewById(R.id.q1);
        TextView q2 = view.findViewById(R.id.q2);
        TextView q3 = view.findViewById(R.id.q3);

        item_img.setImageResource(img);
        item_name.setText(name);
        item_age.setText(age);
        // Only status 1 shows the single label; any other value, such as 0 or 2, shows the in-love
        // label.
        if (status == 1) {
            item_statue.setText("单");
        } else {
            item_statue.setText("恋爱中");
        }
        q1.setText(questions.get(0));
        q2.setText(questions.get(1));
        q3.setText(questions.get(2));
        return view;
    }


}
