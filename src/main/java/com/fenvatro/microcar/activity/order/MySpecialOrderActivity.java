/*
 * Hosts three pages of special-order lists in a ViewPager. Each page is a MySpecialOrderFragment
 * given a "status" argument of "0", "1" or "2" in page order. Three tab TextViews switch pages on
 * click, and the page-change listener moves the highlight background to the tab for the selected
 * page. Page index, status string and tab stay tied: 0 is tv_now_in, 1 is tv_completed, 2 is
 * tv_Cancelled.
 */
package com.fenvatro.microcar.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.FragmentStatePagerAdapter;
import com.fenvatro.microcar.fragment.MySpecialOrderFragment;

import java.util.ArrayList;

public class MySpecialOrderActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_back; // 返回
    private TextView tv_now_in;
    private TextView tv_Cancelled;
    private TextView tv_completed;
    private ViewPager pager;

    private ArrayList<Fragment> fragmentList; // 添加fragment的集合
    /**
     * Reassigned on every loop pass so each fragment gets its own Bundle; afterwards it holds the
     * last one.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_car_rental);

        initView();
        initData();
        initEvent();
    }

    public void initView() {

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_Cancelled = (TextView) findViewById(R.id.tv_Cancelled);
        tv_completed = (TextView) findViewById(R.id.tv_completed);
        tv_now_in = (TextView) findViewById(R.id.tv_now_in);
        pager = (ViewPager) findViewById(R.id.order_mall_pager);

    }

    public void initData() {

        initViewPager();

    }

    /**
     * 初始化viewpage
     */
    public void initViewPager() {
        fragmentList = new ArrayList<Fragment>();

        // Example: i = 1 gives a fragment with status "1" at page 1, whose tab is tv_completed.
        for (int i = 0; i < 3; i++) {
            bundle = new Bundle();
            MySpecialOrderFragment orderTaxiRentalFragment = new MySpecialOrderFragment();
            bundle.putString("status", String.valueOf(i));
            orderTaxiRentalFragment.setArguments(bundle);
            fragmentList.add(orderTaxiRentalFragment);
        }
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), fragmentList));
        pager.setCurrentItem(0);
        // The first highlight is set by hand because the listener is attached only after
        // setCurrentItem(0).
        tv_now_in.setBackgroundResource(R.drawable.mall_order_bar_bg);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // cleanColor runs first so only the selected tab keeps the background; positions
                // outside 0 to 2 change nothing.
                switch (position) {
                    case 0:
                        cleanColor();
                        tv_now_in.setBackgroundResource(R.drawable.mall_order_bar_bg);


                        break;
                    case 1:
                        cleanColor();
                        tv_completed
                                .setBackgroundResource(R.drawable.mall_order_bar_bg);


                        break;
                    case 2:
                        cleanColor();
                        tv_Cancelled.setBackgroundResource(R.drawable.mall_order_bar_bg);


                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public void initEvent() {
        tv_back.setOnClickListener(this);
        tv_Cancelled.setOnClickListener(this);
        tv_completed.setOnClickListener(this);
        tv_now_in.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_now_in:
                // Clicks only move the pager; the highlight then follows from onPageSelected.
                pager.setCurrentItem(0);
                break;
            case R.id.tv_completed:
                pager.setCurrentItem(1);
                break;
            case R.id.tv_Cancelled:
                pager.setCurrentItem(2);
                break;

            default:
                break;
        }

    }

    /**
     * Sets a transparent color, which replaces the highlight drawable on all three tabs.
     */
    private void cleanColor() {
        tv_now_in
                .setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_Cancelled
                .setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_completed
                .setBackgroundColor(getResources().getColor(R.color.transparent));

    }
}
