/*
 * Hosts four tab pages in a ViewPager driven by a RadioGroup at the bottom and keeps the two in
 * step: swiping checks the matching button, checking a button moves the pager, and either way the
 * selected tab's text is highlighted. fragmentList holds the pages in the order begin, heart,
 * play, personal, and the pager, both listeners and changeTextColor all share that index order. On
 * creation it also starts a background check that posts the app's package name, version and
 * channel to a remote service. When the reply allows it, the check opens UpdateActivity with the
 * returned texts, colour, image and download link.
 */
package com.galrizo.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.galrizo.R;
import com.galrizo.base.BaseActivity;
import com.galrizo.fragment.BeginFragment;
import com.galrizo.fragment.HeartFragment;
import com.galrizo.fragment.PersonFragment;
import com.galrizo.fragment.PlayFragment;
import com.galrizo.update.UpdateActivity;
import com.galrizo.update.UpdateBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MainActivity extends BaseActivity {
    private ViewPager view_pager;
    private RadioGroup rg_group;
    /**
     * Pages in tab order; filled once in initfragment and read by the adapter for both the page
     * and the page count.
     */
    private List<Fragment> fragmentList=new ArrayList<>();
    private FragmentPagerAdapter fragmentPagerAdapter;

    private RadioButton rb_tab_begin;
    private RadioButton rb_tab_heart;
    private RadioButton rb_tab_personal;
    private RadioButton rb_tab_play;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started after super.onCreate; the check runs on its own thread and doesn't hold up the
        // screen.
        clientApi();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void dealTitle() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initfragment() {
        // The list order fixes page indexes 0 to 3, which the switch statements below and in
        // initView rely on.
        final BeginFragment beginFragment = new BeginFragment();
        HeartFragment heartFragment = new HeartFragment();
        PlayFragment playFragment = new PlayFragment();
        PersonFragment personFragment = new PersonFragment();
        fragmentList.add(beginFragment);
        fragmentList.add(heartFragment);
        fragmentList.add(playFragment);
        fragmentList.add(personFragment);
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        // Uses view_pager, which initView assigns, so this must run after initView; with four
        // pages, a limit of 3 keeps every other page alive, so switching tabs doesn't recreate any
        // fragment's views.
        view_pager.setOffscreenPageLimit(3);
        view_pager.setAdapter(fragmentPagerAdapter);
        view_pager.setCurrentItem(0);
        // The first tab's colour is set directly because the page listener is registered only
        // below, after page 0 is already current.
        changeTextColor(0);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button fires onCheckedChanged, which sets the same page again without
                // moving and recolours the tabs; that is how a swipe updates the highlight.
                switch (position){
                    case 0:
                        rg_group.check(R.id.rb_tab_begin);
                        break;
                    case 1:
                        rg_group.check(R.id.rb_tab_heart);
                        break;
                    case 2:
                        rg_group.check(R.id.rb_tab_play);
                        break;
                    case 3:
                        rg_group.check(R.id.rb_tab_personal);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView() {
        view_pager = findViewById(R.id.view_pager);
        rg_group = findViewById(R.id.rg_group);
        rb_tab_begin = findViewById(R.id.rb_tab_begin);
        rb_tab_heart = findViewById(R.id.rb_tab_heart);
        rb_tab_play = findViewById(R.id.rb_tab_play);
        rb_tab_personal = findViewById(R.id.rb_tab_personal);
        // Moves the pager to the checked tab's index and recolours the buttons, with indexes
        // matching the order of fragmentList.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_tab_begin:
                        view_pager.setCurrentItem(0);
                        changeTextColor(0);
                        break;
                    case R.id.rb_tab_heart:
                        view_pager.setCurrentItem(1);
                        changeTextColor(1);
                        break;
                    case R.id.rb_tab_play:
                        view_pager.setCurrentItem(2);
                        changeTextColor(2);
                        break;
                    case R.id.rb_tab_personal:
                        view_pager.setCurrentItem(3);
                        changeTextColor(3);
                        break;
                }
            }
        });
    }
    //切换底部导航颜色
    private void changeTextColor(int position) {
        // Exactly one button gets star_color and the others get text_color; a position outside 0
        // to 3 leaves every colour unchanged.
        switch (position){
            case 0:
                rb_tab_begin.setTextColor(getResources().getColor(R.color.star_color));
                rb_tab_heart.setTextColor(getResources().getColor(R.color.text_color));
                rb_tab_play.setTextColor(getResources().getColor(R.color.text_color));
                rb_tab_personal.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 1:
                rb_tab_begin.setTextColor(getResources().getColor(R.color.text_color));
                rb_tab_heart.setTextColor(getResources().getColor(R.color.star_color));
                rb_tab_play.setTextColor(getResources().getColor(R.color.text_color));
                rb_tab_personal.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 2:
                rb_tab_begin.setTextColor(getResources().getColor(R.color.text_color));
                rb_tab_heart.setTextColor(getResources().getColor(R.color.text_color));
                rb_tab_play.setTextColor(getResources().getColor(R.color.star_color));
                rb_tab_personal.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 3:
                rb_tab_begin.setTextColor(getResources().getColor(R.color.text_color));
                rb_tab_heart.setTextColor(getResources().getColor(R.color.text_color));
                rb_tab_play.setTextColor(getResources().getColor(R.color.text_color));
                rb_tab_personal.setTextColor(getResources().getColor(R.color.star_color));
                break;
        }
    }

    @Override
    public void initData() {

    }

    private void clientApi(){
        // Runs on a new thread because execute() below blocks, and Android refuses network calls
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取versionName
                    String versionName = String.valueOf(getApplicationContext()
                            .getPackageManager().getPackageInfo(
                                    getApplicationContext().getPackageName(),0).versionName);
                    //获取渠道号
                    String appChannel = getPackageManager().getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("TD_CHANNEL_ID");
                    OkHttpClient client = new OkHttpClient();
                    RequestBody formBody = new FormBody.Builder()
                            .add("app_name",getApplicationContext().getPackageName())
                            .add("app_version",versionName)
                            .add("app_channel", appChannel)
                            .build();
                    Request request = new Request.Builder()
                            .url("https://version.updates.example/checkAppVersion")
                            .post(formBody)
                            .build();
                    // Blocks this thread until the reply arrives or the call fails; a failure
                    // throws into the catch.
                    Response response = client.newCall(request).execute();
                    String json = null;
                    if (response.body() != null) {
                        json = response.body().string();
                    }
                    Gson gson = new Gson();
                    // With no body, json stays null, Gson then yields null, and the next line
                    // throws, ending the check without showing anything.
                    UpdateBean updateBean = gson.fromJson(json, UpdateBean.class);
                    int code = updateBean.getCode();
                    // The data fields are read before the code is checked, so a reply without a
                    // data object ends in the catch whatever its code.
                    String title = updateBean.getData().getTitle();
                    String description = updateBean.getData().getDescription();
                    String app_download_url = updateBean.getData().getApp_download_url();
                    String color = updateBean.getData().getColor();
                    String background_image = updateBean.getData().getBackground_image();

                    // An update screen is opened only for code 1000 with channel status "2"; every
                    // other reply does nothing.
                    if (code==1000){
                        String app_channel_status = updateBean.getData().getApp_channel_status();
                        if (app_channel_status.equals("2")){
                            // Passes the title, description, download link, colour and background
                            // image from the reply on to UpdateActivity.
                            UpdateActivity.jump(getBaseContext(),title,description,app_download_url,color,background_image);
                        }
                    }
                } catch (Exception e) {
                    // Every failure, from the package lookup to the parsing, is only printed, and
                    // the app carries on without an update prompt.
                    e.printStackTrace();
                }

            }
        }).start();


    }
}
