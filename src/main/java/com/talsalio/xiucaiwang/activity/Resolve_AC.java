/*
 * Shows the answer review of a course's exercises as one pager page per question, each with the
 * stem, the options, whether the user's answer matched, the correct letters and the explanation.
 * onCreate reads the course id and a start page, then requests the analysis. The reply comes back
 * through EventBus to CallBack, which builds all the pages at once in generateQuestions. The
 * navigation buttons and the answer-card dialog are wired only after those pages exist, and
 * onPageSelected keeps the "n / total" title and the previous and next buttons in step with the
 * page.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.adapter.XRecyAdapter;
import com.talsalio.xiucaiwang.domain.ResolveBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.StringEquase;
import com.talsalio.xiucaiwang.view.NoScrollViewPager;
import com.talsalio.xiucaiwang.view.ResolveDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Resolve_AC extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView mTitle;
    private ImageView mBack;
    private NoScrollViewPager mViewPager;
    private String mCourseId;
    /**
     * Last analysis reply; it is also handed to ResolveDialog to build the answer card.
     */
    private ResolveBean info;
    private TextView mBottom;     //下一题btn
    private CheckBox mCard;
    private ResolveDialog resolveDialog;
    private View mLine;
    private TextView mTop;        //上一题btn
    /**
     * Page index to open first, taken from the "Type" extra; 0 leaves the pager on the first
     * question.
     */
    private int mCode;
    /**
     * Number of questions in the reply; it is the page count and the upper bound for navigation.
     */
    private int mQuestionSize;//  题目数量


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_exercise);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("COURSEID");
        mCode = intent.getIntExtra("Type", 0);
        initView();
        getTopicInfo();

    }


    public void getTopicInfo() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("course_id", mCourseId);
        new GetData().getNetWorkData(ResolveBean.class, GlobalConstants.QUESTIONANALYSIS, map);
    }

    /**
     * Only QUESTIONANALYSIS replies are handled; other keys posted on the bus are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] objs) {
        String key = (String) objs[0];
        if (GlobalConstants.QUESTIONANALYSIS.equals(key)) {
            generateQuestions(objs[1]);
        }
    }

    private void generateQuestions(Object value) {
        info = (ResolveBean) value;
        mQuestionSize = info.getData().getQuestionAnalysis().size();
        // The title for the first page is set here because it is otherwise refreshed only in
        // onPageSelected.
        mTitle.setText("1" + " / " + mQuestionSize);
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < mQuestionSize; i++) {

            //创建每个子页面并保存到集合中
            View view = LayoutInflater.from(this).inflate(R.layout.item_resolve, null);
            TextView mType = (TextView) view.findViewById(R.id.type);
            TextView mTextView = (TextView) view.findViewById(R.id.topic);

            RecyclerView mRecy = (RecyclerView) view.findViewById(R.id.recy);
            ImageView mCorrectImg = (ImageView) view.findViewById(R.id.img1);
            TextView mUserTx = (TextView) view.findViewById(R.id.text1);
            TextView mCorrectTx = (TextView) view.findViewById(R.id.text2);
            TextView mResolveTx = (TextView) view.findViewById(R.id.text3);

            ResolveBean.DataBean.QuestionAnalysisBean mData = info.getData().getQuestionAnalysis().get(i);
            // "1" labels a single-choice question and "2" a multiple-choice one; any other type
            // leaves the label as inflated.
            if ("1".equals(mData.getType())) {
                mType.setText("单选题");
            } else if ("2".equals(mData.getType())) {
                mType.setText("多选题");
            }
            // Answers of a different length are marked wrong straight away. Equal-length answers
            // are right when identical, and otherwise go to StringEquase.MyStringEquals with a
            // space separator. For example, "B A" against "A B" has the same length of 3 and is
            // not identical, so the result rests on that helper.
            if (mData.getMember_answer().length() == mData.getAnswer().length()) {
                if (mData.getMember_answer().equals(mData.getAnswer())) {
                    Glide.with(Resolve_AC.this).load(R.mipmap.dui).into(mCorrectImg);
                    mUserTx.setTextColor(getResources().getColor(R.color.colorGreen_2));
                    mUserTx.setText("回答正确");
                } else if (StringEquase.MyStringEquals(mData.getMember_answer(), mData.getAnswer(), " ")) {
                    Glide.with(Resolve_AC.this).load(R.mipmap.dui).into(mCorrectImg);
                    mUserTx.setTextColor(getResources().getColor(R.color.colorGreen_2));
                    mUserTx.setText("回答正确");
                } else {
                    Glide.with(Resolve_AC.this).load(R.mipmap.cuo).into(mCorrectImg);
                    mUserTx.setTextColor(getResources().getColor(R.color.colorRead_2));
                    mUserTx.setText("回答错误");
                }
            } else {
                Glide.with(Resolve_AC.this).load(R.mipmap.cuo).into(mCorrectImg);
                mUserTx.setTextColor(getResources().getColor(R.color.colorRead_2));
                mUserTx.setText("回答错误");
            }

            mCorrectTx.setText("正确答案：   " + mData.getAnswer_letter());
            mResolveTx.setText(mData.getAnalysise());
            mTextView.setText(mData.getStem());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecy.setLayoutManager(layoutManager);
            // Each page gets its own adapter over that question's options, with "Resolve" and the
            // question type passed through.
            XRecyAdapter adapter = new XRecyAdapter(this, R.layout.item_resolve_lin, mData.getOption_list(),
                    "Resolve", mData.getType());
            mRecy.setAdapter(adapter);
            views.add(view);

        }
        // All pages are created up front and handed to ViewPagerAdapter as one list.
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        mViewPager.addOnPageChangeListener(this);
        // Jumping to mCode triggers onPageSelected, which sets the title and buttons; staying on
        // page 0 does not trigger it.
        if (mCode != 0) {
            mViewPager.setCurrentItem(mCode);
        }
        // Listeners for these three views are added only once the pages exist, so taps before the
        // reply do nothing.
        mBottom.setOnClickListener(this);
        mCard.setOnClickListener(this);
        mTop.setOnClickListener(this);
    }


    private void initView() {
        mCard = (CheckBox) findViewById(R.id.head_title_collection);
        mCard.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.head_title_bar);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        mBottom = (TextView) findViewById(R.id.bottom);
        mTop = (TextView) findViewById(R.id.top);
        mLine = findViewById(R.id.view);
        // Pages here change through setCurrentItem calls from the buttons and the answer card.
        mViewPager.setNoScroll(true);
        // Back is wired before any data arrives, so the screen can be left at any time.
        mBack.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // The current page is read once before the switch; next and previous stay within 0 to
        // mQuestionSize - 1.
        int item = mViewPager.getCurrentItem();
        switch (view.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.bottom:
                if (item < mQuestionSize - 1) {
                    mViewPager.setCurrentItem(item + 1);
                }
                break;
            case R.id.head_title_collection:
                // The checkbox doubles as the open state of the answer card: checking it creates
                // and shows a new dialog, and unchecking dismisses the last one.
                if (mCard.isChecked()) {
                    resolveDialog = new ResolveDialog(this, info, mViewPager);
                    resolveDialog.show();
                    resolveDialog.setOnClickListenerResolve(new ResolveDialog.OnClickListenerResolve() {
                        @Override
                        public void mCallback(int pos) {
                            // Every callback unchecks the box, so the next tap opens a fresh
                            // dialog; a negative pos means no question was picked and the page
                            // stays put.
                            if (pos < 0) {    // 未选择题目
                                mCard.setChecked(false);
                            } else {          // 跳转到 pos页面
                                // setCurrentItem is skipped for the page already shown.
                                if (mViewPager.getCurrentItem() != pos)
                                    mViewPager.setCurrentItem(pos);
                                mCard.setChecked(false);

                            }
                        }
                    });
                } else {
                    if (resolveDialog != null)
                        resolveDialog.dismiss();
                }
                break;
            case R.id.top:
                if (item > 0) {
                    mViewPager.setCurrentItem(item - 1);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mTitle.setText((position + 1) + " / " + mQuestionSize);
        // The later check overrides the divider, so it ends up hidden only on the last page. With
        // 5 questions, page 0 hides the previous button but shows the divider and the next button,
        // while page 4 shows previous and hides next and the divider. With a single question, all
        // three are hidden.
        if (position == 0) {
            mTop.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            mTop.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }

        if (position == mQuestionSize - 1) {
            mBottom.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            mBottom.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }

        // On the last page the label becomes "提交"; elsewhere it is reset to "下一题" only if it
        // differs.
        if ((position + 1) == mQuestionSize) {
            mBottom.setText("提交");
        } else {
            if (!"下一题".equals(mBottom.getText()))
                mBottom.setText("下一题");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
