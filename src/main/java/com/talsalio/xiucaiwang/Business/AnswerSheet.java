/*
 * Keeps the answer record for one exercise, with one item per question in question order, each
 * starting as an empty string. WriteTopic finds a question by id and rewrites the item at that
 * index from the selected option ids. AnswerCalculation reads the exercise and this same record
 * through getInfo and getAnswer, and setNumber stores its count of right answers on the record.
 */
package com.talsalio.xiucaiwang.Business;

import com.talsalio.xiucaiwang.domain.Answer;
import com.talsalio.xiucaiwang.domain.ExerciseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 答题卡：每道题一项，与题目同序，记录所选选项
 */
public class AnswerSheet {

    private ExerciseBean mInfo;
    /**
     * 始终是同一个对象，提交和结果页都读它
     */
    private Answer mAnswer;

    /**
     * The question total is fixed here from the exercise size, and no item is added or removed
     * later, so index i stays aligned with question i.
     */
    public AnswerSheet(ExerciseBean info, String courseId) {
        this.mInfo = info;
        mAnswer = new Answer();
        mAnswer.setCourse_id(courseId);
        List<ExerciseBean.DataBean.CourseExamBean> exams = info.getData().getCourseExam();
        mAnswer.setQuestion_total(exams.size());
        List<Answer.ItemBean> items = new ArrayList<>();
        for (int i = 0; i < exams.size(); i++) {
            Answer.ItemBean item = new Answer.ItemBean();
            // 未作答为空串
            item.setMember_answer("");
            items.add(item);
        }
        mAnswer.setItem(items);
    }

    /**
     * 写入一道题的答案：选中选项的id按选项顺序以空格连接，全部取消时为空串
     *
     * @param selected 选项id -> 分值
     * @param questionId 题目id
     */
    public void WriteTopic(HashMap<String, String> selected, String questionId) {
        // Linear search by question id; an unknown id leaves the sheet unchanged, and only the
        // first matching question is written.
        List<ExerciseBean.DataBean.CourseExamBean> exams = mInfo.getData().getCourseExam();
        for (int i = 0; i < exams.size(); i++) {
            if (exams.get(i).getId().equals(questionId)) {
                StringBuilder answer = new StringBuilder();
                // Walking the option list instead of the map keeps the ids in option order
                // whatever order the HashMap uses. Map keys that are not options of this question
                // are dropped, and the map values are ignored; for example, options a, b, c with b
                // and a selected give "a b".
                for (ExerciseBean.DataBean.CourseExamBean.OptionListBean option : exams.get(i).getOption_list()) {
                    if (selected.containsKey(option.getId())) {
                        // A space goes only between ids, so the string never starts or ends with a
                        // space and the split in AnswerCalculation gets no empty tokens.
                        if (answer.length() > 0) {
                            answer.append(" ");
                        }
                        answer.append(option.getId());
                    }
                }
                mAnswer.getItem().get(i).setMember_answer(answer.toString());
                return;
            }
        }
    }

    public ExerciseBean getInfo() {
        return mInfo;
    }

    public Answer getAnswer() {
        return mAnswer;
    }

    /**
     * 答对的题数
     */
    public void setNumber(int number) {
        mAnswer.setQuestion_correct(number);
    }
}
