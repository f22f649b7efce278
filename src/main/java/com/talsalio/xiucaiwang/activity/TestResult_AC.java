/*
 * Shows the score of a finished exercise or exam from JSON passed in the intent. Exercise results
 * come under "Type" and are parsed as Answer; exam records come under "COURSETYPE" and are parsed
 * as ExerciseCardBean. Both paths fill the same fields: total, correct, per-question items and
 * course id. initView then displays the correct count, the percentage and a six-column grid of
 * questions. Tapping a question or the analysis button opens Resolve_AC with a position. The
 * retest button opens Exercise_AC and closes this screen.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.XRecyAdapter;
import com.talsalio.xiucaiwang.domain.Answer;
import com.talsalio.xiucaiwang.domain.ExerciseCardBean;

import java.text.NumberFormat;
import java.util.List;

public class TestResult_AC extends BaseActivity implements View.OnClickListener {

    /**
     * This static reference is set in onCreate and cleared in onDestroy. It points to the most
     * recently created result screen.
     */
    public static TestResult_AC instance = null;
    private String exercise;
    private List<Answer.ItemBean> answerItem;
    private int mDuiNumber;
    private int mAllNumber;
    private List<ExerciseCardBean.DataBean.MemberExamInfoBean.GetQuestionTrueBean> recodList;
    private String record;
    private String mCourseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_result);
        instance=this;
        Intent intent=getIntent();
        //练习结果
        exercise=intent.getStringExtra("Type");
        //考试结果
        record=intent.getStringExtra("COURSETYPE");
        Gson gson=new Gson();
        // If both extras are present, the exercise JSON wins. If neither is present, both counts
        // stay 0 and the item lists stay null.
        if (exercise!=null){
            Answer answerBean=gson.fromJson(exercise, Answer.class);
            mAllNumber=answerBean.getQuestion_total();
            mDuiNumber=answerBean.getQuestion_correct();
            answerItem=answerBean.getItem();
            mCourseId = answerBean.getCourse_id();
        }else if (record!=null){
            ExerciseCardBean exerciseBean=gson.fromJson(record, ExerciseCardBean.class);
            ExerciseCardBean.DataBean.MemberExamInfoBean info = exerciseBean.getData().getMemberExamInfo();
            // Exam counts arrive as strings. parseInt throws NumberFormatException if they are
            // empty or not numeric.
            mAllNumber = Integer.parseInt(info.getQuestion_total());
            mDuiNumber = Integer.parseInt(info.getQuestion_correct());
            recodList = info.getGetQuestionTrue();
            mCourseId = info.getCourse_id();
        }
         initView();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when it still refers to this activity, so destroying an older
        // screen does not erase a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        TextView title= (TextView) findViewById(R.id.head_title_bar);
        title.setText("测试结果");
        TextView mNumber= (TextView) findViewById(R.id.number);
        TextView mPercentage= (TextView) findViewById(R.id.percentage);
        RecyclerView mRecyRecult= (RecyclerView) findViewById(R.id.recy_result);
        ImageView mBack= (ImageView) findViewById(R.id.head_title_back);
        mBack.setOnClickListener(this);
        TextView mChongCe= (TextView) findViewById(R.id.chongce);
        TextView mJieXi= (TextView) findViewById(R.id.jiexi);
        //答对题数和正确率
        mNumber.setText(mDuiNumber+"题");
        NumberFormat nt = NumberFormat.getPercentInstance();
        //设置保留0位小数
        nt.setMinimumFractionDigits(0);
        // Casting to float first keeps the fraction. For example, 7 of 10 gives 0.7, shown as 70%,
        // where integer division would give 0. A total of 0 gives NaN or Infinity instead of
        // throwing.
        float baifen=(float)mDuiNumber/mAllNumber;
        mPercentage.setText(nt.format(baifen));
        //适配
        final GridLayoutManager manager=new GridLayoutManager(this,6);
        mRecyRecult.setHasFixedSize(true);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyRecult.setLayoutManager(manager);
        XRecyAdapter newCourseAdapter=null;
        // Both branches share one layout and the "ResultRecy" mode. The last argument tells the
        // adapter which item type its list holds.
        if (exercise!=null) {
             newCourseAdapter = new XRecyAdapter(this,R.layout.item_options_exercise, answerItem, "ResultRecy","exercise");
        }else {
             newCourseAdapter = new XRecyAdapter(this,R.layout.item_options_exercise, recodList, "ResultRecy","recod");
        }
        mRecyRecult.setAdapter(newCourseAdapter);
        newCourseAdapter.setOnItemClickListener(new XRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                //跳转解析页
                Intent intent=new Intent(TestResult_AC.this,Resolve_AC.class);
                intent.putExtra("COURSEID",mCourseId);
                // The tapped grid position is sent as an int extra under "Type", the same key the
                // analysis button uses with 0.
                intent.putExtra("Type",postion);
                startActivity(intent);
            }
        });
        mChongCe.setOnClickListener(this);
        mJieXi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_title_back:
                finish();
                break;
            case R.id.chongce:
                //跳转到练习页
                final ArrayMap<String,String> map=new ArrayMap<String,String>();
                map.put("COURSEID",mCourseId);
                startActivity(Exercise_AC.class,map);
                // Finishing after starting the exercise removes this result screen from the back
                // stack. A new result screen is then opened for the new attempt.
                finish();
                break;
            case R.id.jiexi:
                //解析
                Intent intent=new Intent(this,Resolve_AC.class);
                intent.putExtra("COURSEID",mCourseId);
                intent.putExtra("Type",0);
                startActivity(intent);
                break;
        }
    }
}
