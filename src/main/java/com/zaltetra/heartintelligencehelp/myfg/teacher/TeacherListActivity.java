/*
 * Fetches the course categories from "api/lesson/category" and turns them into a tab strip over a
 * pager, with one TeacherListFragment per category plus a leading "全部" tab whose id is "0".
 * initview binds the views, makes the back button finish the screen, creates the empty fragment
 * list and starts the request. The success callback derives the titles and the fragments from the
 * same category list, so page i, titles[i] and list.get(i) always match. The inner pager adapter
 * reads mFragments and titles directly, so both are filled before the adapter is attached.
 */
package com.zaltetra.heartintelligencehelp.myfg.teacher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.TeacherTypeBean;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;
import com.zaltetra.heartintelligencehelp.widget.MyCustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tablayout.MySlidingTabLayout;

public class TeacherListActivity extends BaseActivity{
    MySlidingTabLayout slidingTabLayout_homePage;
    MyCustomViewPager view_pager_find;
    MyPagerAdapter myPagerAdapter;
    /**
     * One fragment per tab, in tab order; it is created in initview before the request starts
     * because the callback appends to it.
     */
    private List<AppBaseFragment> mFragments;
    /**
     * Replaced with the category names once the reply arrives; getPageTitle indexes it by page
     * position.
     */
    private String[] titles = {};
    List<String> titleList = new ArrayList<>();
    @Override
    public int getLayoutResId() {
        return R.layout.activity_teacher_list;
    }

    @Override
    public void initview() {
        slidingTabLayout_homePage = findViewById(R.id.slidingTabLayout_homePage);
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view_pager_find = (MyCustomViewPager) findViewById(R.id.view_pager_find);
        mFragments = new ArrayList<>();
        LogUtils.d("走了这里---------");
        // Called last so that mFragments already exists when the callback fills it.
        requestLessonCategory();
    }

    /**
     * 课程分类列表
     */
    List<TeacherTypeBean.DataBean.CategoryBean> list;
    private void requestLessonCategory() {
        // The shared parameter map is emptied so this GET carries nothing left over from an
        // earlier request.
        map.clear();
        okhttpRequestManager.requestAsyn("api/lesson/category", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("课程分类" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state=jsonObject.getInt("state");
                    // Only state 0 builds tabs. Any other state, or a JSON error (with a toast),
                    // leaves the pager without an adapter.
                    if (state == 0) {
                        TeacherTypeBean bean = JsonUtils.parse(result, TeacherTypeBean.class);
                        list = new ArrayList<>();
                        list = bean.getData().getCategory();
                        // Inserting at index 0 shifts the server's categories one place right, so
                        // two server categories give three tabs: "全部" (cid "0"), then the two in
                        // server order.
                        list.add(0, new TeacherTypeBean.DataBean.CategoryBean("0", "全部"));
                        titleList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            titleList.add(list.get(i).getClass_name());
                        }
                        // titles is taken from titleList, so its length equals list.size() and the
                        // loop below can use list.get(i) for each title index.
                        titles = titleList.toArray(new String[titleList.size()]);
                        for (int i = 0; i < titles.length; i++) {
                            // Each fragment receives its category id, which it sends as class_id
                            // when it loads its teachers.
                            mFragments.add(new TeacherListFragment(list.get(i).getCid()));
                        }

                        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                        view_pager_find.setAdapter(myPagerAdapter);
                        // Keeping as many offscreen pages as there are tabs keeps every fragment
                        // alive, so switching tabs keeps the rows each one has already loaded.
                        view_pager_find.setOffscreenPageLimit(titles.length);
                        //设置TabLayout和ViewPager进行联动
                        slidingTabLayout_homePage.setViewPager(view_pager_find, titles);
                        view_pager_find.setCurrentItem(0);
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "课程分类数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("课程分类", errorMsg);
            }
        });
    }
    /**
     * Serves the prebuilt fragments; getCount is mFragments.size(), which equals titles.length
     * after the callback, so getPageTitle stays in range.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
