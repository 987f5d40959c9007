/*
 * Fragment showing a swipeable stack of person cards in a StackCardsView. initView builds twelve
 * fixed CardItems and hands them to a CardAdapter. It registers this fragment both as the stack's
 * swipe listener and as every card's ToDetailListener. Each dismissed card is removed from the
 * front of the adapter, and once fewer than three remain, five generic cards are appended so the
 * stack keeps refilling. A card's unlike button calls toDetail, which flies the top card out to
 * the left.
 */
package com.galrizo.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beyondsw.lib.widget.StackCardsView;
import com.galrizo.R;
import com.galrizo.adapter.CardAdapter;
import com.galrizo.bean.CardItem;
import com.galrizo.listener.ToDetailListener;

import java.util.ArrayList;
import java.util.List;

public class BeginFragment extends Fragment implements View.OnClickListener, StackCardsView.OnCardSwipedListener, ToDetailListener {
    /**
     * Last batch handed to the adapter; onCardDismiss and toDetail both read it.
     */
    private List<CardItem> baseCardItems = new ArrayList<>();
    private CardAdapter cardAdapter;
    /**
     * Set to false by onCardScrolled on any drag of a card.
     */
    private boolean isFirst = true;
    private StackCardsView cardsView;
    private TextView tv_title;
    private ImageView iv_unlike;
    private ImageView iv_like;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager attaches the returned view;
        // initData runs before initView.
        View view = inflater.inflate(R.layout.fragment_begin, container, false);
        initData();
        initView(view);



        onClickEvent();
        return view;

    }

    private void onClickEvent() {

    }


    private void initView(View view) {
        cardsView = view.findViewById(R.id.cards);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("友窝");
        // The activity is the context for the adapter and every card, and the cards use it to
        // start the detail screen.
        cardAdapter = new CardAdapter(getActivity());
        iv_unlike = view.findViewById(R.id.iv_unlike);
        iv_like = view.findViewById(R.id.iv_like);
        iv_unlike.setOnClickListener(this);
        iv_like.setOnClickListener(this);


        // Each list has exactly three questions because CardItem reads indexes 0 to 2.
        List<String> questions = new ArrayList<>();
        questions.add("1、爱与喜欢有什么区别");
        questions.add("2、你认为什么样性格的异性是你喜欢的类型");
        questions.add("3、你理想中的生活是什么样的");
        List<String> questions1 = new ArrayList<>();
        questions1.add("1、你周末喜欢做些什么");
        questions1.add("2、随便说点什么");
        questions1.add("3、你相信缘分吗");
        List<String> questions2 = new ArrayList<>();
        questions2.add("1、爱与喜欢有什么区别");
        questions2.add("2、你认为什么样性格的异性是你喜欢的类型");
        questions2.add("3、生活就像海洋");
        List<String> questions3 = new ArrayList<>();
        questions3.add("1、自信重要吗？");
        questions3.add("2、相信生活有远方吗");
        questions3.add("3、你理想中的生活是什么样的");
        List<String> questions4 = new ArrayList<>();
        questions4.add("1、喜欢海贼王吗");
        questions4.add("2、擅长什么球类运动");
        questions4.add("3、可以说下未来的职业规划吗");
        List<String> questions5 = new ArrayList<>();
        questions5.add("1、曾经谈过几个女友");
        questions5.add("2、对我的第一印象");
        questions5.add("3、周末怎么过");
        List<String> questions6 = new ArrayList<>();
        questions6.add("1、现在在哪个城市，哪里人呢");
        questions6.add("2、爱好咯");
        questions6.add("3、身高咯");
        List<String> questions7 = new ArrayList<>();
        questions7.add("1、吃不吃香菜，我吃");
        questions7.add("2、觉得感触最深的一句话是？");
        questions7.add("3、怎么看待女生化妆");
        List<String> questions8 = new ArrayList<>();
        questions8.add("1、女生什么特点比较令人讨厌");
        questions8.add("2、不开心会干点什么");
        questions8.add("3、介意无脑吗");
        List<String> questions9 = new ArrayList<>();
        questions9.add("1、最喜欢吃什么水果");
        questions9.add("2、移民吗");
        questions9.add("3、学习专心吗");
        List<String> questions10 = new ArrayList<>();
        questions10.add("1、你的名字");
        questions10.add("2、你最喜欢做的事情是什么");
        questions10.add("3、最想去哪里");
        List<String> questions11 = new ArrayList<>();
        questions11.add("1、喜欢怎么样的女孩");
        questions11.add("2、如何看待身边的人秀恩爱");
        questions11.add("3、你想要什么样的未来");

        // Every card here has status 1 and so shows the single label; dismissDir 15 and
        // fastDismissAllowed true repeat the BaseCardItem defaults.
        CardItem item = new CardItem(getActivity(), R.drawable.u1, "泵面仔", "18", 1, questions, this);
        item.dismissDir = 15;
        item.fastDismissAllowed = true;

        CardItem item1 = new CardItem(getActivity(), R.drawable.u2, "陈小雨", "20", 1, questions1, this);
        item1.dismissDir = 15;
        item1.fastDismissAllowed = true;


        CardItem item2 = new CardItem(getActivity(), R.drawable.u3, "唯我独尊", "19", 1, questions2, this);
        item2.dismissDir = 15;
        item2.fastDismissAllowed = true;


        CardItem item4 = new CardItem(getActivity(), R.drawable.u6, "林安然", "23", 1, questions3, this);
        item4.dismissDir = 15;
        item4.fastDismissAllowed = true;

        CardItem item5 = new CardItem(getActivity(), R.drawable.u7, "司马云舟", "21", 1, questions4, this);
        item5.dismissDir = 15;
        item5.fastDismissAllowed = true;

        CardItem item6 = new CardItem(getActivity(), R.drawable.u11, "慌了流年", "20", 1, questions5, this);
        item6.dismissDir = 15;
        item6.fastDismissAllowed = true;

        CardItem item7 = new CardItem(getActivity(), R.drawable.u12, "淚已幹", "18", 1, questions6, this);
        item7.dismissDir = 15;
        item7.fastDismissAllowed = true;

        CardItem item8 = new CardItem(getActivity(), R.drawable.u13, "良人未归", "24", 1, questions7, this);
        item8.dismissDir = 15;
        item8.fastDismissAllowed = true;


        CardItem item9 = new CardItem(getActivity(), R.drawable.u18, "蜜糖罐子", "22", 1, questions8, this);
        item9.dismissDir = 15;
        item9.fastDismissAllowed = true;

        CardItem item10 = new CardItem(getActivity(), R.drawable.u19, "小宝贝耶", "18", 1, questions9, this);
        item10.dismissDir = 15;
        item10.fastDismissAllowed = true;

        CardItem item11 = new CardItem(getActivity(), R.drawable.u20, "小伊伊", "20", 1, questions10, this);
        item11.dismissDir = 15;
        item11.fastDismissAllowed = true;

        CardItem item12 = new CardItem(getActivity(), R.drawable.u15, "烈酒暖心", "22", 1, questions11, this);
        item12.dismissDir = 15;
        item12.fastDismissAllowed = true;

        // Added in this order, which is the order cards appear from the top of the stack.
        baseCardItems.add(item);
        baseCardItems.add(item1);
        baseCardItems.add(item2);
        baseCardItems.add(item4);
        baseCardItems.add(item5);
        baseCardItems.add(item6);
        baseCardItems.add(item7);
        baseCardItems.add(item8);
        baseCardItems.add(item9);
        baseCardItems.add(item10);
        baseCardItems.add(item11);
        baseCardItems.add(item12);
        // baseCardItems is the same list that onCardDismiss later refills and passes to
        // appendItems again.
        cardAdapter.appendItems(baseCardItems);
        // The swipe listener is registered before the adapter is set, so dismissals of the first
        // cards shown are reported.
        cardsView.addOnCardSwipedListener(this);
        cardsView.setAdapter(cardAdapter);

    }


    private void initData() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }


    @Override
    public void onCardDismiss(int dir) {
        // The dismissed card is taken to be the front adapter item. Example: of the initial 12
        // cards, after the tenth dismissal 2 remain, 2 < 3, so five cards are appended and the
        // count becomes 7; five more dismissals bring it to 2 again and trigger the next refill.
        cardAdapter.remove(0);
        if (cardAdapter.getCount() < 3) {
            List<String> questions = new ArrayList<>();
            questions.add("1、爱与喜欢有什么区别");
            questions.add("2、你认为什么样性格的异性是你喜欢的类型");
            questions.add("3、你理想中的生活是什么样的");
            List<String> questions1 = new ArrayList<>();
            questions1.add("1、你周末喜欢做些什么");
            questions1.add("2、随便说点什么");
            questions1.add("3、你相信缘分吗");
            List<String> questions2 = new ArrayList<>();
            questions2.add("1、爱与喜欢有什么区别");
            questions2.add("2、你认为什么样性格的异性是你喜欢的类型");
            questions2.add("3、生活就像海洋");
            List<String> questions3 = new ArrayList<>();
            questions3.add("1、自信重要吗？");
            questions3.add("2、相信生活有远方吗");
            questions3.add("3、你理想中的生活是什么样的");
            List<String> questions4 = new ArrayList<>();
            questions4.add("1、喜欢海贼王吗");
            questions4.add("2、擅长什么球类运动");
            questions4.add("3、可以说下未来的职业规划吗");
            // Refill cards share one image, name and age and differ only in their questions.
            CardItem item = new CardItem(getActivity(), R.drawable.u1, "aa", "18", 1, questions, this);
            item.dismissDir = 15;
            item.fastDismissAllowed = true;

            CardItem item1 = new CardItem(getActivity(), R.drawable.u1, "aa", "18", 1, questions1, this);
            item1.dismissDir = 15;
            item1.fastDismissAllowed = true;


            CardItem item2 = new CardItem(getActivity(), R.drawable.u1, "aa", "18", 1, questions2, this);
            item2.dismissDir = 15;
            item2.fastDismissAllowed = true;


            CardItem item4 = new CardItem(getActivity(), R.drawable.u1, "aa", "18", 1, questions3, this);
            item4.dismissDir = 15;
            item4.fastDismissAllowed = true;

            CardItem item5 = new CardItem(getActivity(), R.drawable.u1, "aa", "18", 1, questions4, this);
            item5.dismissDir = 15;
            item5.fastDismissAllowed = true;
            // baseCardItems holds only the cards of the latest refill, so none already shown is
            // passed again.
            baseCardItems.clear();
            baseCardItems.add(item);
            baseCardItems.add(item1);
            baseCardItems.add(item2);
            baseCardItems.add(item4);
            baseCardItems.add(item5);
            // Appended after the remaining cards, so they come up behind the ones still showing.
            cardAdapter.appendItems(baseCardItems);

        }
    }

    @Override
    public void onCardScrolled(View itemView, float progress, int dir) {
        // Any scroll progress in any direction clears the flag.
        isFirst = false;
    }

    //点击不喜欢到下一个
    @Override
    public void toDetail() {
        // When fewer than three cards remain, the latest batch in baseCardItems, either the first
        // twelve or the last five refill cards, is appended again before the top card goes.
        if (cardAdapter.getCount() < 3) {
            cardAdapter.appendItems(baseCardItems);
        }
        // Removes the top card with the same leftward exit as a swipe to the left, so the unlike
        // button and a left swipe end alike.
        cardsView.removeCover(StackCardsView.SWIPE_LEFT);
    }
}
