/*
 * Hosts two tabbed pages, SignUpFragment and PublishFragment, in a ViewPager, and
 * TabLayout.setupWithViewPager builds the tabs from the adapter. Fragments and titles are kept in
 * two parallel lists, so index i of list_Title labels index i of fragmentList. Both lists are
 * created anew each time the view is built.
 */
package com.galrizo.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrizo.R;
import com.galrizo.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩乐，组队中心
 */
public class PlayFragment extends Fragment implements View.OnClickListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;// 定义要装fragment的列表
    private List<String> list_Title;//tab名的列表

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play, container, false);
        initView(view);
        return view;
    }

    /**
     * getChildFragmentManager is passed because the pages are nested inside this fragment rather
     * than owned by the activity.
     */
    private void initView(View view) {
        //初始化控件
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewpager);
        //准备页卡视图
        fragmentList = new ArrayList<>();
       list_Title = new ArrayList<>();//初始化标题
        //添加页卡
        fragmentList.add(new SignUpFragment());
        fragmentList.add(new PublishFragment());
        //向标题列表中添加tab项
        list_Title.add("报名");
        list_Title.add("发布");
        //给ViewPager设置适配器
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(),getActivity(),fragmentList,list_Title));
        //将TabLayout和viewpager关联起来
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Does nothing; initView never registers this fragment as a click listener.
     */
    @Override
    public void onClick(View v) {

    }
}
