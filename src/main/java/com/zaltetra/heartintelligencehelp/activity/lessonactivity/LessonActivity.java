/*
 * Shows a lesson screen: one pager page per course type fetched from the "api/lesson/category"
 * endpoint, a row of second-level category chips, and a hidden panel of type and knowledge-point
 * grids. `initview` looks up the views and builds the chip adapter. `initData` starts the request
 * and attaches the grid adapters. The success callback fills the shared lists in place, builds the
 * pager and indicator, and 500 ms later jumps to the page whose cid came in the intent. Every
 * selection path writes the shared `class_id`, `class_second_id` and `knowledge_id` fields and
 * broadcasts them under the action "com.zaltetra.lesson.category". The main/trial toggles
 * broadcast "com.zaltetra.lesson.list" instead.
 */
package com.zaltetra.heartintelligencehelp.activity.lessonactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.LessonCategoryAdapter;
import com.zaltetra.heartintelligencehelp.adapter.MyFragmetPagerAdapter;
import com.zaltetra.heartintelligencehelp.adapter.listadapter.SelectableAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.LessonCategory;
import com.zaltetra.heartintelligencehelp.fragment.LessonListFragment;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.CategoryBean;
import com.zaltetra.heartintelligencehelp.model.LessonListBean;
import com.zaltetra.heartintelligencehelp.utils.DensityUtil;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.view.HorizontalListView;
import com.zaltetra.heartintelligencehelp.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程界面
 */
public class LessonActivity extends BaseActivity {
    private List<LessonListBean> datas;
    private FragmentManager mChildFragmentManager;
    private MyFragmetPagerAdapter myFragmetPagerAdapter;
    private ArrayList<Fragment> fragments;//fragment的集合
    private LessonCategoryAdapter lessonCategoryAdapter;//课程知识点适配器
    private LessonCategoryAdapter lessonCategoryTypeAdapter;//课程类型适配器

    /**
     * Filled in place by `requestLessonCategory`, so `lessonCategoryAdapter`, built once over this
     * same list object, sees the new entries after a notify. Index 0 is always the "全部" entry with
     * an empty cid once a load succeeds.
     */
    private List<CategoryBean> category_zhishiList = new ArrayList<>();//课程知识点列表
    /**
     * Holds one entry per pager page: the "全部" entry at index 0, then the server's categories in
     * response order. Pager positions, indicator titles and `ClassBeanList` indices are all read
     * with the same index, so these lists must stay the same length and order.
     */
    private List<CategoryBean> category_typeList = new ArrayList<>();//课程类型列表
    private MagicIndicator magic_indicator;
    /**
     * These three ids are the current filter state. Every broadcast to
     * "com.zaltetra.lesson.category" reads them, and they are reset to empty strings after each
     * successful category load.
     */
    public String class_id = "";//课程class_id
    public String class_second_id = "";//课程第二分类id
    public String knowledge_id = "";//课程knowledge_id

    //私有控件
    private TextView tv_lesson_main;//主课程
    private TextView tv_lesson_free;//试听课
    private ViewPager view_pager;//ViewPager页卡切换
    //共有控件
    ImageView iv_back;//返回
    HorizontalListView grid_view_second_class;
    //第二分类的适配器
    SelectableAdapter<LessonCategory.DataBean.CategoryBean.SecondClassBean> selectableAdapter;
    List<LessonCategory.DataBean.CategoryBean.SecondClassBean> secondClassBeanList = new ArrayList<>();
    /**
     * Parallel to `category_typeList`: the parsed server categories with a "全部" `CategoryBean`
     * prepended. `onPageSelected` reads its `second_class` by pager position, so both lists need
     * the same prepend to stay aligned.
     */
    List<LessonCategory.DataBean.CategoryBean> ClassBeanList = new ArrayList<>();
    int currentPage = 0;//顶部导航栏当前的page
    /**
     * Index of the chip last accepted in `onClickBack`, so tapping the already-selected chip sends
     * no broadcast. It is set back to 0 whenever a page swaps in a new chip list.
     */
    int currentposition = 0;//选中的位置
    /**
     * Only the value "0" changes behaviour: `initData` then switches the screen to the
     * trial-lesson state after 500 ms.
     */
    String isFree = "1";//是否免费课
    /**
     * Matched against `category_typeList` cids in `initCidCurrentPage` to choose the starting
     * page. It stays "0" when the intent carries no "cid" extra.
     */
    String cid = "0";//cid:用于课程列表进入的哪一个分类
    /**
     * Created in `initview`, so `initListener`, `initData` and every callback that touch its views
     * depend on `initview` having run first.
     */
    private ViewHolder viewHolder;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lesson;
    }

    @Override
    public void initview() {
        // Reads the extras directly, so the launching intent is expected to carry an extras
        // bundle; a missing "isFree" keeps the default "1".
        if (getIntent().getExtras().getString("isFree") != null ) {
            isFree =getIntent().getExtras().getString("isFree");
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        grid_view_second_class = (HorizontalListView) findViewById(R.id.grid_view_second_class);
        viewHolder = new ViewHolder();
        // Keeps three pages on each side of the current one alive, so swiping among nearby course
        // types does not rebuild their `LessonListFragment`s.
        viewHolder.view_pager.setOffscreenPageLimit(3);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The chip adapter is built here with no data. It is filled only when the category request
        // succeeds or a page with second classes is selected.
        initSecondClass();

        if (getIntent().getExtras().getString("cid") != null ) {
            cid =getIntent().getExtras().getString("cid");
        } else {
            cid = "0";
        }
    }

    /**
     * 初始化第二分类的数据
     */
    private void initSecondClass() {

        // Single-select adapter for the chip row. Each item shows a second-class name, and the
        // selected item gets the checked background.
        selectableAdapter = new SelectableAdapter<LessonCategory.DataBean.CategoryBean.SecondClassBean>(mContext, R.layout.item_gridview_class_alyout, null, SelectableAdapter.ESelectMode.SINGLE) {
            @Override
            public void setListener(com.zaltetra.heartintelligencehelp.adapter.myadapter.ViewHolder holder, View convertView) {
                // Both the text view and the whole item view forward clicks to the holder, which
                // ends up in `onClickBack` with the item position.
                holder.setOnclickListener(R.id.tv_content);
                convertView.setOnClickListener(holder);
            }

            @Override
            public void setViewData(com.zaltetra.heartintelligencehelp.adapter.myadapter.ViewHolder holder, LessonCategory.DataBean.CategoryBean.SecondClassBean item, int position) {
                holder.setMyChecked_bg(R.id.tv_content, isSelect(item));
                holder.setText(R.id.tv_content, item.getClass_name());
                // When nothing is selected (on first bind, or after `clear()` on a page change),
                // binding any item selects the first one. The row therefore always shows a
                // selected chip once it has data.
                if (selectableAdapter.getSelect() == null) {
                    doSelect(getItem(0));
                }

            }

            @Override
            public void onClickBack(View v, int position, com.zaltetra.heartintelligencehelp.adapter.myadapter.ViewHolder holder) {
                // Ignores a tap on the chip that is already current, so repeated taps do not
                // resend the same filter.
                if (currentposition != position) {
                    currentposition = position;
                    doSelect(getItem(position));
                    LogUtils.d("==点击事件==");
                    // The id is taken by position from `secondClassBeanList`, which
                    // `onPageSelected` points at the chip list of the current page. For example,
                    // tapping chip 2 on a page whose second classes are [全部, A, B] sends B's id.
                    if (secondClassBeanList.size() != 0) {
                        class_second_id = secondClassBeanList.get(position).getId();
                    } else {
                        class_second_id = "0";
                    }

                    Intent intent = new Intent("com.zaltetra.lesson.category");
                    intent.putExtra("class_id", class_id);//分类id
                    intent.putExtra("class_second_id", class_second_id);//第二分类id
                    intent.putExtra("knowledge_id", knowledge_id);//知识点id
                    // Chip taps send flag "0". Page selections send flag "1" and reset
                    // `class_second_id` to "0".
                    intent.putExtra("flag", "0");
                    mContext.sendBroadcast(intent);

                }

            }
        };
        grid_view_second_class.setAdapter(selectableAdapter);
    }

    /**
     * 初始化fragment和标题
     */
    private void initTitleData() {
        // Builds one fresh `LessonListFragment` per course type. For example, a response with 3
        // categories gives 4 fragments, counting "全部".
        fragments=new ArrayList<>();
        for (int i=0;i<category_typeList.size();i++){
            fragments.add(new LessonListFragment());
        }
        // The adapter and `FragmentManager` are set up only on the first successful load. Later
        // loads only notify the existing adapter.
        if (myFragmetPagerAdapter == null) {
            mChildFragmentManager = getSupportFragmentManager();
            //初始化ViewPager的Adapter
            myFragmetPagerAdapter = new MyFragmetPagerAdapter(mChildFragmentManager, fragments,null);
            viewHolder.view_pager.setAdapter(myFragmetPagerAdapter);
            viewHolder.view_pager.setOffscreenPageLimit(3);
        } else {
            myFragmetPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 标题的样式设置
     */
    private void IndicatorTitleSetting() {
        //初始化MagicIndicator
        CommonNavigator commonNavigator = new CommonNavigator(mContext);//显示导航栏
        // The navigator count and titles are read live from `category_typeList`, so they match the
        // pager pages built in `initTitleData`.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return category_typeList == null ? 0 : category_typeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(mContext);

                commonPagerTitleView.setContentView(R.layout.lesson_simple_pager_title_layout);//自定义布局
                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title_lesson);
                // Guards the title lookup for the case where the list is empty. `getCount` then
                // returns 0 anyway.
                if (category_typeList != null && category_typeList.size() != 0) {
                    titleText.setText(category_typeList.get(index).getClass_name().trim());
                }
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title tap only moves the pager. Styling and the broadcast follow from
                        // the page-selection callbacks.
                        viewHolder.view_pager.setCurrentItem(index);

                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.black_light4));
                        titleText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_16));
                        //同步分类列表的选中状态
                        if (lessonCategoryTypeAdapter == null) {
                            return;
                        }
                        lessonCategoryTypeAdapter.setLastPosition(index);
                        lessonCategoryTypeAdapter.notifyDataSetChanged();
                        if (category_typeList != null && category_typeList.size() != 0) {
                            // Selecting a page selects the course type at the same index. It
                            // clears the second class to "0" and keeps the current `knowledge_id`,
                            // so a knowledge filter survives tab changes.
                            class_id = category_typeList.get(index).getCid();
                            class_second_id="0";
                            Intent intent = new Intent("com.zaltetra.lesson.category");
                            intent.putExtra("class_id", class_id);
                            intent.putExtra("class_second_id", class_second_id);//第二分类id
                            intent.putExtra("knowledge_id", knowledge_id);
                            intent.putExtra("flag", "1");
                            mContext.sendBroadcast(intent);

                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.gray_text));
                        titleText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a fixed-size underline under the selected title: 20 dp wide, 3 dp high,
                // shifted 12 dp horizontally. The width does not follow the title text.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.main_color));
                linePagerIndicator.setLineWidth(DensityUtil.dip2px(context, 20));
                linePagerIndicator.setLineHeight(DensityUtil.dip2px(context, 3));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setXOffset(DensityUtil.dip2px(context, 12));
                return linePagerIndicator;
            }
        });
        viewHolder.magic_indicator.setNavigator(commonNavigator);
        viewHolder.view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator does not observe the pager on its own. Scroll, selection and state
                // events are forwarded here so the underline and title styles track swipes.
                viewHolder.magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Relies on `ClassBeanList` being index-aligned with the pager. Page 0 is the "全部"
                // entry built in `requestLessonCategory`, whose only second class is a single "全部"
                // chip.
                if (ClassBeanList.get(position).getSecond_class().size() != 0) {
                    secondClassBeanList = ClassBeanList.get(position).getSecond_class();

                    grid_view_second_class.setVisibility(View.VISIBLE);

                    LogUtils.d("走了--------这里" + position);
                    // The cleared selection falls back to the first chip, so a tap on any
                    // other chip of the new page is a change.
                    selectableAdapter.clear();
                    currentposition = 0;
                    selectableAdapter.update(secondClassBeanList);
                } else {
                    // A course type with no second classes hides the chip row and empties the
                    // adapter. A later chip tap therefore cannot read a stale list from this page.
                    grid_view_second_class.setVisibility(View.GONE);
                    selectableAdapter.update(null);
                }
                viewHolder.magic_indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                viewHolder.magic_indicator.onPageScrollStateChanged(state);
            }
        });

        viewHolder.view_pager.setCurrentItem(0);
    }

    /**
     * Wires the main/trial toggles, the category panel open/close buttons, the two grids and a
     * second page listener. All of them only restyle views, switch visibility or send broadcasts;
     * none reload data here.
     */
    @Override
    public void initListener() {
        //主课程
        viewHolder.tv_lesson_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main-lesson state: chip row, title bar and pager visible, category panel
                // hidden, main label bold at 18 and trial label normal at 14. Receivers get
                // "lesson" = "list".
                grid_view_second_class.setVisibility(View.VISIBLE);
                viewHolder.tv_lesson_main.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_18));
                viewHolder.tv_lesson_free.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                viewHolder.tv_lesson_main.setTextColor(getResources().getColor(R.color.black_light4));
                viewHolder.tv_lesson_free.setTextColor(getResources().getColor(R.color.gray_text));
                viewHolder.ll_title_category.setVisibility(View.VISIBLE);
                viewHolder.tv_lesson_main.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                viewHolder.tv_lesson_free.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                viewHolder.view_pager.setVisibility(View.VISIBLE);
                viewHolder.scrollView_category.setVisibility(View.GONE);
                Intent intent = new Intent("com.zaltetra.lesson.list");
                intent.putExtra("lesson", "list");
                mContext.sendBroadcast(intent);
            }
        });

        //试听课
        viewHolder.tv_lesson_free.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The trial state mirrors the main state: chip row and course-type title bar
                // hidden and the trial label emphasized. It broadcasts "lesson" = "free" on the
                // same action.
                grid_view_second_class.setVisibility(View.GONE);
                viewHolder.tv_lesson_main.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                viewHolder.tv_lesson_free.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
                viewHolder.tv_lesson_free.setTextColor(getResources().getColor(R.color.black_light4));
                viewHolder.tv_lesson_main.setTextColor(getResources().getColor(R.color.gray_text));
                viewHolder.ll_title_category.setVisibility(View.GONE);
                viewHolder.tv_lesson_free.setTypeface(Typeface.DEFAULT, Typeface.BOLD);//加粗文字
                viewHolder.tv_lesson_main.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                viewHolder.view_pager.setVisibility(View.VISIBLE);
                viewHolder.scrollView_category.setVisibility(View.GONE);
                //广播--实现我的课程的判断
                Intent intent = new Intent("com.zaltetra.lesson.list");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //让后台的接收者也能收到此广播
                    intent.addFlags(16777216);
                }
                intent.putExtra("lesson", "free");

                mContext.sendBroadcast(intent);
            }
        });

        //课程分类的搜索栏
        viewHolder.iv_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the category panel hides the pager, title bar and chip row. Both close
                // paths below show them again.
                viewHolder.scrollView_category.setVisibility(View.VISIBLE);
                viewHolder.ll_title_category.setVisibility(View.GONE);
                viewHolder.view_pager.setVisibility(View.GONE);
                grid_view_second_class.setVisibility(View.GONE);
            }
        });

        //关闭分类的布局
        viewHolder.iv_close_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.scrollView_category.setVisibility(View.GONE);
                viewHolder.ll_title_category.setVisibility(View.VISIBLE);
                viewHolder.view_pager.setVisibility(View.VISIBLE);
                grid_view_second_class.setVisibility(View.VISIBLE);
            }
        });

        /****
         * 课程类型的点击的监听
         */
        viewHolder.gridview_category_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is updated before the pager moves, so the grid already shows the
                // tapped type when the page listeners run.
                lessonCategoryTypeAdapter.setLastPosition(position);//标题更新样式
                lessonCategoryTypeAdapter.notifyDataSetChanged();
                viewHolder.scrollView_category.setVisibility(View.GONE);
                viewHolder.ll_title_category.setVisibility(View.VISIBLE);
                viewHolder.view_pager.setVisibility(View.VISIBLE);
                grid_view_second_class.setVisibility(View.VISIBLE);

                // Moving the pager also fires both page listeners, which send their own flag "1"
                // broadcast with `class_second_id` "0" in addition to the one below.
                viewHolder.view_pager.setCurrentItem(position);//点击后跳至相应的位置
                if (category_typeList != null && category_typeList.size() != 0) {
                    class_id = category_typeList.get(position).getCid();

                    // Unlike the knowledge-point tap, this broadcast sends only `class_id`,
                    // `knowledge_id` and flag. It does not add a `class_second_id` extra.
                    Intent intent = new Intent("com.zaltetra.lesson.category");
                    intent.putExtra("class_id", class_id);
                    intent.putExtra("knowledge_id", knowledge_id);
                    intent.putExtra("flag", "0");
                    mContext.sendBroadcast(intent);
                }
            }
        });
        //课程知识点分类的监听
        viewHolder.gridview_category_zhishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lessonCategoryAdapter.setLastPosition(position);//标题更新样式
                lessonCategoryAdapter.notifyDataSetChanged();
                viewHolder.scrollView_category.setVisibility(View.GONE);
                viewHolder.ll_title_category.setVisibility(View.VISIBLE);
                viewHolder.view_pager.setVisibility(View.VISIBLE);
                grid_view_second_class.setVisibility(View.VISIBLE);
                if (category_zhishiList != null && category_zhishiList.size() != 0) {
                    // A knowledge-point tap changes only `knowledge_id`. The current course type
                    // and second class are sent unchanged alongside it.
                    knowledge_id = category_zhishiList.get(position).getCid();

                    Intent intent = new Intent("com.zaltetra.lesson.category");
                    intent.putExtra("class_id", class_id);//分类id
                    intent.putExtra("class_second_id", class_second_id);//第二分类id
                    intent.putExtra("knowledge_id", knowledge_id);//知识点id
                    intent.putExtra("flag", "0");
                    mContext.sendBroadcast(intent);

                }
            }

        });
        //ViewPager
        viewHolder.view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (lessonCategoryTypeAdapter == null) {
                    return;
                }
                lessonCategoryTypeAdapter.setLastPosition(position);
                lessonCategoryTypeAdapter.notifyDataSetChanged();
                if (category_typeList != null && category_typeList.size() != 0) {
                    class_second_id="0";
                    class_id = category_typeList.get(position).getCid();
                    Intent intent = new Intent("com.zaltetra.lesson.category");
                    intent.putExtra("class_id", class_id);
                    intent.putExtra("class_second_id", class_second_id);//第二分类id
                    intent.putExtra("knowledge_id", knowledge_id);
                    intent.putExtra("flag", "1");
                    mContext.sendBroadcast(intent);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        //请求课程的分类
        requestLessonCategory();
        //知识点
        lessonCategoryAdapter = new LessonCategoryAdapter(mContext, category_zhishiList);
        viewHolder.gridview_category_zhishi.setAdapter(lessonCategoryAdapter);
        //类型
        lessonCategoryTypeAdapter = new LessonCategoryAdapter(mContext, category_typeList);
        viewHolder.gridview_category_type.setAdapter(lessonCategoryTypeAdapter);

        // Delayed by 500 ms before applying the trial state when `isFree` is "0". It repeats the
        // trial toggle's styling and broadcast without the extra intent flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFree.equals("0")){
                    viewHolder.tv_lesson_main.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    viewHolder.tv_lesson_free.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
                    viewHolder.tv_lesson_free.setTextColor(getResources().getColor(R.color.black_light4));
                    viewHolder.tv_lesson_main.setTextColor(getResources().getColor(R.color.gray_text));
                    viewHolder.ll_title_category.setVisibility(View.GONE);
                    viewHolder.tv_lesson_free.setTypeface(Typeface.DEFAULT, Typeface.BOLD);//加粗文字
                    viewHolder.tv_lesson_main.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    viewHolder.view_pager.setVisibility(View.VISIBLE);
                    viewHolder.scrollView_category.setVisibility(View.GONE);
                    //广播--实现我的课程的判断
                    Intent intent = new Intent("com.zaltetra.lesson.list");
                    intent.putExtra("lesson", "free");
                    mContext.sendBroadcast(intent);
                    grid_view_second_class.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * 请求课程的分类
     */
    private void requestLessonCategory() {
        // `map` is a shared request-parameter field. Clearing it makes this GET carry no
        // parameters left over from other requests.
        map.clear();
        okhttpRequestManager.requestAsyn("api/lesson/category", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("课程分类", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    // Only `state` 0 is handled. Any other state leaves the lists and pager
                    // untouched without a message, and a malformed body shows the "课程分类数据异常"
                    // toast.
                    if (state == 0) {
                        // The same body is parsed twice: `JsonUtils` builds the `LessonCategory`
                        // tree used for second classes, and the loops below build the flat
                        // `CategoryBean` lists for titles and grids. Their category order must
                        // match for the indices to line up.
                        LessonCategory lessonCategory = JsonUtils.parse(result, LessonCategory.class);
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray category = data.getJSONArray("category");
                        JSONArray knowledge = data.getJSONArray("knowledge");
                        // The lists are cleared rather than replaced, because both grid adapters
                        // and the navigator hold references to these exact list objects.
                        category_typeList.clear();
                        category_zhishiList.clear();
                        for (int i = 0; i < category.length(); i++) {
                            CategoryBean categoryBean = new CategoryBean();
                            JSONObject categoryObject = (JSONObject) category.get(i);
                            String cid = categoryObject.getString("cid");
                            String class_name = categoryObject.getString("class_name");
                            categoryBean.setCid(cid);
                            categoryBean.setClass_name(class_name);
                            category_typeList.add(categoryBean);
                        }
                        for (int j = 0; j < knowledge.length(); j++) {
                            CategoryBean categoryBean = new CategoryBean();
                            JSONObject categoryObject = (JSONObject) knowledge.get(j);
                            String cid = categoryObject.getString("cid");
                            // Knowledge entries carry their label under "name" rather than
                            // "class_name". It is stored in `class_name` so one adapter type
                            // serves both grids.
                            String class_name = categoryObject.getString("name");
                            categoryBean.setCid(cid);
                            categoryBean.setClass_name(class_name);
                            category_zhishiList.add(categoryBean);
                        }
                        //在集合中添加类型的“全部”
                        CategoryBean categoryBeanOne = new CategoryBean();
                        categoryBeanOne.setCid("");
                        categoryBeanOne.setClass_name("全部");
                        category_typeList.add(0, categoryBeanOne);
                        category_zhishiList.add(0, categoryBeanOne);
                        LessonCategory.DataBean.CategoryBean.SecondClassBean bean = new LessonCategory.DataBean.CategoryBean.SecondClassBean("0", "全部", "0");
                        secondClassBeanList.clear();
                        secondClassBeanList.add(bean);//只添加一个“全部”

                        ClassBeanList = lessonCategory.getData().getCategory();
                        // The prepended category gets `secondClassBeanList`, which now holds only
                        // the "全部" chip. Page 0 therefore shows a single chip.
                        ClassBeanList.add(0, new LessonCategory.DataBean.CategoryBean("0", "全部", secondClassBeanList));
                        selectableAdapter.update(ClassBeanList.get(0).getSecond_class());
                        //初始化标题
                        initTitleData();
                        // Titles are built after the lists and pager are filled, so `getCount`
                        // sees the full course-type count.
                        IndicatorTitleSetting();

                        // All three ids start empty after each successful load, whatever earlier
                        // listener callbacks set.
                        class_id = "";
                        knowledge_id = "";
                        class_second_id = "";

                        // The jump to the requested page waits 500 ms after the pager and
                        // indicator are set up.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initCidCurrentPage();
                            }
                        },500);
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
     * Scans every course type without stopping at the first hit, so the last entry whose cid
     * equals `cid` decides the page. For example, `cid` "5" against cids ["", "3", "5"] selects
     * page 2. An empty `cid` skips the scan, and no match leaves the current page.
     */
    private void initCidCurrentPage() {
        LogUtils.d("cid:" + cid);
        if (!TextUtils.isEmpty(cid)) {
            for (int i = 0; i < category_typeList.size(); i++) {
                if (category_typeList.get(i).getCid().equals(cid)) {
                    viewHolder.view_pager.setCurrentItem(i);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 缓存页面上的控件
     */
    public class ViewHolder {
        public TextView tv_lesson_main = (TextView) findViewById(R.id.tv_lesson_main);//主课程
        public TextView tv_lesson_free = (TextView) findViewById(R.id.tv_lesson_free);//试听课
        public RelativeLayout ll_main_title = (RelativeLayout) findViewById(R.id.ll_main_title);//主页标题栏
        public LinearLayout ll_line = (LinearLayout) findViewById(R.id.ll_line);//横线
        public MagicIndicator magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);//课程切换导航条
        public ImageView iv_category = (ImageView) findViewById(R.id.iv_category);//课程分类
        public LinearLayout ll_title_category = (LinearLayout) findViewById(R.id.ll_title_category);
        public ViewPager view_pager = (ViewPager) findViewById(R.id.view_pager);//ViewPager页卡切换
        //分类界面
        public ImageView iv_close_category = (ImageView) findViewById(R.id.iv_close_category);//关闭分类按钮
        public TextView tv_category_zhishi = (TextView) findViewById(R.id.tv_category_zhishi);
        public MyGridView gridview_category_zhishi = (MyGridView) findViewById(R.id.gridview_category_zhishi);
        public TextView tv_category_type = (TextView) findViewById(R.id.tv_category_type);//课程类型
        public MyGridView gridview_category_type = (MyGridView) findViewById(R.id.gridview_category_type);
        public ScrollView scrollView_category = (ScrollView) findViewById(R.id.scrollView_category);//里面整个滚动视图
    }
}
