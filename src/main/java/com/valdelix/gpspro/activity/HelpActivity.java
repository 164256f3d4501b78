/*
 * Fullscreen help viewer that pages through drawable images with a ViewPager and a dot indicator.
 * onCreate picks one of two image sets by language, by the WelcomeActivity.isR flag and by the
 * drone code, builds MyAdapter from that set, and sizes the indicator from the same array so the
 * dots match the pages.
 */
package com.valdelix.gpspro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.widgets.IndicatorView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator_view)
    IndicatorView indicatorView;
    private MyAdapter mAdapter;
    /**
     * These initial arrays are always replaced in onCreate before any adapter reads them.
     */
    private int[] imageArray = {R.drawable.ic_help_1, R.drawable.ic_help_2, R.drawable.ic_help_3, R.drawable.ic_help_4,};
    private int[] imageArrayEn = {R.drawable.ic_help, R.drawable.ic_help_1, R.drawable.ic_new_help_2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locale and fullscreen are applied before super.onCreate and before the layout is
        // inflated.
        LanguageUtils.setLocale(this);
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        // All three conditions must hold to keep the ic_help images; otherwise the no_ic_ variants
        // replace the first two Chinese pages and the last two English ones. For example, Chinese
        // with isR true but isVisonChildEquals(3) true gives no_ic_help_1, no_ic_help_2,
        // ic_help_3, ic_help_4.
        if (AppUtils.isChinese() && WelcomeActivity.isR && !DroneCodeManager.getInstance().isVisonChildEquals(3)) {
            imageArray = new int[]{R.drawable.ic_help_1, R.drawable.ic_help_2, R.drawable.ic_help_3, R.drawable.ic_help_4,};
            imageArrayEn = new int[]{R.drawable.ic_help, R.drawable.ic_help_1, R.drawable.ic_new_help_2};
        } else {
            imageArray = new int[]{R.drawable.no_ic_help_1, R.drawable.no_ic_help_2, R.drawable.ic_help_3, R.drawable.ic_help_4,};
            imageArrayEn = new int[]{R.drawable.ic_help, R.drawable.no_ic_help_1, R.drawable.no_ic_help_2};
        }


        // Chinese shows the four-image set and every other language shows the three-image set.
        if (AppUtils.isChinese()) {
            mAdapter = new MyAdapter(imageArray);
            viewPager.setAdapter(mAdapter);
            indicatorView.setSize(imageArray.length);
            indicatorView.bindViewPager(viewPager);
        } else {
            mAdapter = new MyAdapter(imageArrayEn);
            viewPager.setAdapter(mAdapter);
            indicatorView.setSize(imageArrayEn.length);
            indicatorView.bindViewPager(viewPager);
        }

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    /**
     * Builds one ImageView per drawable id up front and hands the same cached views back to the
     * pager, so each page is created once and is only attached or detached afterwards.
     */
    private class MyAdapter extends PagerAdapter {

        private List<View> mListViews = new ArrayList<>();

        public MyAdapter(int[] imageIds) {
            for (int imageId : imageIds) {
                ImageView iv = new ImageView(getContext());
                iv.setBackgroundResource(imageId);
                mListViews.add(iv);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }
    }

}
