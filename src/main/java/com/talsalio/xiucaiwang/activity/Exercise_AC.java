/*
 * Runs a quiz for one course. It fetches the course's questions, shows one per page and records
 * the picks in an AnswerSheet. onCreate reads COURSEID and requests the questions. The QUTSTION
 * reply in CallBack builds one pager page per question. The top and bottom buttons move between
 * pages. On the last page the bottom button checks that every question is answered, scores the
 * sheet and posts it as ADDEXAM. A 200 reply opens TestResult_AC with the answers as JSON and
 * closes this screen. mAnswerSheet is only created once the questions arrive, so the click
 * handlers and the ADDEXAM branch depend on that reply having come first.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsalio.xiucaiwang.Business.AnswerCalculation;
import com.talsalio.xiucaiwang.Business.AnswerSheet;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.ExerciseAdapter;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.domain.Answer;
import com.talsalio.xiucaiwang.domain.CheckloginBean;
import com.talsalio.xiucaiwang.domain.ExerciseBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 做题界面
 */

public class Exercise_AC extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView mTitle, mBottom, mTop;
    private ImageView mBack;
    private NoScrollViewPager mViewPager;
    /**
     * Number of questions; drives the "n / total" title and the last-page checks.
     */
    private int questionSize;
    private String mCourseId;
    private View mLine;
    /**
     * Adapter for each page, keyed by page index; filled while the pages are built.
     */
    private HashMap<Integer, ExerciseAdapter> mAdapterMap = new HashMap<>();
    /**
     * Created in generateQuestions and null until the question reply arrives.
     */
    private AnswerSheet mAnswerSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_exercise);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mCourseId = getIntent().getStringExtra("COURSEID");
        initView();
        getTopicInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] eventbus) {
        String model = (String) eventbus[0];
        if (GlobalConstants.QUTSTION.equals(model)) {
            generateQuestions(eventbus[1]);
        } else if (GlobalConstants.ADDEXAM.equals(model)) {
            CheckloginBean oneBean = (CheckloginBean) eventbus[1];
            // Code 200 means the submission was accepted. Any other code shows the server's msg
            // and leaves the quiz open, so the user can submit again.
            if (oneBean.data.code == 200) {
                ArrayMap<String, String> build = new ArrayMap<>();
                // The answers go to the result screen as JSON under the "Type" key.
                build.put("Type", new Gson().toJson(mAnswerSheet.getAnswer()));
                startActivity(TestResult_AC.class, build);
                finish();
            } else {
                ToastUtilis.showToast(oneBean.data.msg);
            }
        }
    }

    private void generateQuestions(Object eventbus) {
        ExerciseBean info = (ExerciseBean) eventbus;
        View mItem;
        RecyclerView mRecy;
        TextView mType, mTextView;
        List<ExerciseBean.DataBean.CourseExamBean> infoList = info.getData().getCourseExam();
        // With an empty question list the title reads "1 / 0" and no pages are built.
        questionSize = info.getData().getCourseExam().size();
        mTitle.setText("1 / " + questionSize);
        List<View> viewList = new ArrayList<>();
        mAnswerSheet = new AnswerSheet(info, mCourseId);
        for (int i = 0; i < questionSize; i++) {
            mItem = LayoutInflater.from(this).inflate(R.layout.item_exercise, null);
            mType = mItem.findViewById(R.id.type);
            mTextView = mItem.findViewById(R.id.topic);
            mRecy = mItem.findViewById(R.id.recy);
            int layout = 0;
            // Type "1" is a single-choice question using item_options, and type "2" is multiple
            // choice using item_options2.
            if ("1".equals(infoList.get(i).getType())) {
                mType.setText("单选题");
                layout = R.layout.item_options;
            } else if ("2".equals(infoList.get(i).getType())) {
                mType.setText("多选题");
                layout = R.layout.item_options2;
            }
            mTextView.setText(infoList.get(i).getStem());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecy.setLayoutManager(linearLayoutManager);
            // Each adapter gets its question's options and id, so a click can report which
            // question it belongs to.
            ExerciseAdapter adapter = new ExerciseAdapter(this, info.getData().getCourseExam().get(i).getOption_list(), layout, info.getData().getCourseExam().get(i).getId());
            mAdapterMap.put(i, adapter);
            mRecy.setAdapter(adapter);
            adapter.setOnItemClickListener(new ExerciseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(HashMap<String, String> data, String timuId) {
                    // Every option click hands the chosen option data and the question id to the
                    // shared answer sheet.
                    mAnswerSheet.WriteTopic(data, timuId);
                }
            });
            viewList.add(mItem);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(viewList));
        // The pager listener and the button listeners are set only after the pages exist, so the
        // buttons do nothing before the questions load.
        mViewPager.addOnPageChangeListener(this);
        mBottom.setOnClickListener(this);
        mTop.setOnClickListener(this);
    }

    private void initView() {
        mTitle = findViewById(R.id.head_title_bar);
        mBack = findViewById(R.id.head_title_back);
        mViewPager = findViewById(R.id.viewpager);
        mBottom = findViewById(R.id.bottom);
        mTop = findViewById(R.id.top);
        mLine = findViewById(R.id.view);
        mViewPager.setNoScroll(true);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getTopicInfo() {
        ArrayMap<String, String> builds = new ArrayMap<>();
        builds.put("course_id", mCourseId);
        new GetData().getNetWorkData(ExerciseBean.class, GlobalConstants.QUTSTION, builds);
    }


    @Override
    public void onClick(View v) {
        // The current page is read once and used by both navigation branches.
        int currentItem = mViewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.top:
                // On the first page the previous button does nothing.
                if (currentItem > 0) {
                    mViewPager.setCurrentItem(currentItem - 1);
                }
                break;
            case R.id.bottom:
                // Example with 5 questions: on pages 0 to 3 the button moves forward, and on page
                // 4 it submits.
                if (currentItem < questionSize - 1) {
                    mViewPager.setCurrentItem(currentItem + 1);
                } else if (currentItem == questionSize - 1) {
                    Answer answer = mAnswerSheet.getAnswer();
                    boolean ok = true;
                    // The loop does not stop at the first blank, so a toast appears for each
                    // unanswered question and ok stays false.
                    for (int i = 0; i < answer.getItem().size(); i++) {
                        if (answer.getItem().get(i).getMember_answer().equals("")) {
                            ToastUtilis.showToast("题目" + (i + 1) + "未完成");
                            ok = false;
                        }
                    }
                    if (ok) {
                        // The count from AnswerCalculation is stored on the sheet before the
                        // answer is serialized and sent.
                        AnswerCalculation answerCalculation = new AnswerCalculation();
                        answerCalculation.calculation(mAnswerSheet);
                        mAnswerSheet.setNumber(answerCalculation.getNumber());
                        ArrayMap<String, String> builds = new ArrayMap<>();
                        // The whole answer object goes to the server as JSON in the questionInfo
                        // field.
                        builds.put("questionInfo", new Gson().toJson(answer));
                        new GetData().getNetWorkData(CheckloginBean.class, GlobalConstants.ADDEXAM, builds);
                    }
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page positions are 0-based, so the title adds one; page 2 shows "3 / total".
        mTitle.setText((position + 1) + " / " + questionSize);
        // The first page hides the previous button and its divider line.
        if (position == 0) {
            mTop.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            mTop.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }
        // On the last page the bottom button reads as submit. Elsewhere it is set back to
        // next-question only when its text differs.
        if (position + 1 == questionSize) {
            mBottom.setText("提交");
        } else {
            if (!"下一题".equals(mBottom.getText())) {
                mBottom.setText("下一题");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
