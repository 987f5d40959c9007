/*
 * Shows team activities by category. A NiceSpinner offers five category names, and picking one
 * swaps the header image through switchImg and gives the matching PlayBean list to a two-column
 * PlayAdapter grid through switchList. initView builds the adapter before initData fills the five
 * lists. The spinner's item order is the shared index contract for both switch methods.
 */
package com.galrizo.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galrizo.R;
import com.galrizo.adapter.PlayAdapter;
import com.galrizo.base.PlayBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * 报名组队
 */
public class SignUpFragment extends Fragment {

    private NiceSpinner niceSpinner;
    private ImageView img_play;
    private RecyclerView recyclerView;
    private PlayAdapter playAdapter;
    /**
     * One fixed list per category, filled in initData; the adapter starts on meetList.
     */
    private List<PlayBean> meetList=new ArrayList<>();
    private List<PlayBean> readList=new ArrayList<>();
    private List<PlayBean> tripList=new ArrayList<>();
    private List<PlayBean> escapeList=new ArrayList<>();
    private List<PlayBean> movieList=new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager can attach the view itself.
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        initView(view);
        initData();
        // The root background is set in code after inflation.
        view.setBackgroundResource(R.drawable.bg);
        return view;
    }

    private void initData() {
        // niceSpinner 数据
        List<String> dataset = new LinkedList<>(Arrays.asList("聚会", "电影", "旅游", "密室逃脱", "读书"));
        niceSpinner.attachDataSource(dataset);

        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: choosing the third item gives position 2, so the header shows the trip
                // image and the grid receives tripList, which has one entry.
                switchImg(position);
                switchList(position);//点击切换item
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //RecycleView数据
        // A view made again for this same fragment refills the lists rather than adding to them.
        meetList.clear();
        readList.clear();
        tripList.clear();
        escapeList.clear();
        movieList.clear();
        // Each category gets fixed sample entries: meet, movie and read have two each, and trip
        // and escape have one each.
        PlayBean playBean1=new PlayBean();
        playBean1.setPlayImg(R.drawable.meet);
        playBean1.setContent("包场温莎KTV");
        playBean1.setDate("2019年01月19日");
        playBean1.setPlace("国贸地铁站");

        PlayBean playBean2=new PlayBean();
        playBean2.setPlayImg(R.drawable.meet2);
        playBean2.setContent("带你玩转化妆&服装搭配");
        playBean2.setDate("2018年12月08日");
        playBean2.setPlace("深圳福田区");
        meetList.add(playBean1);
        meetList.add(playBean2);



        PlayBean playBean3=new PlayBean();
        playBean3.setPlayImg(R.drawable.movie);
        playBean3.setContent("好片每周一部");
        playBean3.setDate("2019年01月13日");
        playBean3.setPlace("广州番禺区");
        PlayBean playBean4=new PlayBean();
        playBean4.setPlayImg(R.drawable.movie2);
        playBean4.setContent("法国电影《开战");
        playBean4.setDate("2019年01月13日");
        playBean4.setPlace("广州天河区");
        movieList.add(playBean3);
        movieList.add(playBean4);


        PlayBean playBean5=new PlayBean();
        playBean5.setPlayImg(R.drawable.trip);
        playBean5.setContent("元旦上海周边户外");
        playBean5.setDate("2018年12月22日");
        playBean5.setPlace("零陵路斜土路");
        tripList.add(playBean5);


        PlayBean playBean6=new PlayBean();
        playBean6.setPlayImg(R.drawable.room_escape);
        playBean6.setContent("密室逃脱【暗夜刺客】");
        playBean6.setDate("2019年01月17日");
        playBean6.setPlace("游娱联盟");
        escapeList.add(playBean6);

        PlayBean playBean7=new PlayBean();
        playBean7.setPlayImg(R.drawable.read);
        playBean7.setContent("火花书友会");
        playBean7.setDate("2018年12月08日");
        playBean7.setPlace("车公庙NCAFE 花园咖啡");

        PlayBean playBean8=new PlayBean();
        playBean8.setPlayImg(R.drawable.read2);
        playBean8.setContent("【图书馆+】");
        playBean8.setDate("2019年01月05日");
        playBean8.setPlace("深圳图书馆");
        readList.add(playBean7);
        readList.add(playBean8);

    }

    /**
     * 根据 niceSpinner 选择 切换 item
     */
    private void switchList(int pos) {
        // Positions outside 0 to 4 reach default and leave the adapter's current list unchanged.
        switch (pos){
            case 0:
                playAdapter.refreshList(meetList);
                break;
            case 1:
                playAdapter.refreshList(movieList);
                break;
            case 2:
                playAdapter.refreshList(tripList);
                break;
            case 3:
                playAdapter.refreshList(escapeList);
                break;
            case 4:
                playAdapter.refreshList(readList);
                break;
            default:
                break;
        }
    }

    /**
     * 根据 niceSpinner 选择 切换 图片
     */
    private void switchImg(int pos) {
        // Each case uses the same drawable as the first entry of that category's list, and unknown
        // positions keep the current image.
        switch (pos){
            case 0:
                img_play.setImageResource(R.drawable.meet);
                break;
            case 1:
                img_play.setImageResource(R.drawable.movie);
                break;
            case 2:
                img_play.setImageResource(R.drawable.trip);
                break;
            case 3:
                img_play.setImageResource(R.drawable.room_escape);
                break;
            case 4:
                img_play.setImageResource(R.drawable.read);
                break;
            default:
                break;
        }
    }

    private void initView(View view) {
        //组队类型图片
        img_play=view.findViewById(R.id.img_play);
        // niceSpinner id
        niceSpinner = view.findViewById(R.id.nice_spinner);
        //RecycleView id
        recyclerView= view.findViewById(R.id.recycleview);
        // Built with meetList while it is still empty, because initData runs after initView.
        playAdapter=new PlayAdapter(meetList,getContext());
        recyclerView.setAdapter(playAdapter);
        // A span count of 2 lays the items out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        playAdapter.notifyDataSetChanged();
    }


}
