/*
 * Grades an answer sheet against its exercise. For each answer item it collects the ids of the
 * options whose score parses to a positive number, and splits the stored answer on spaces into a
 * set. The item is right when both sets are equal and not empty. Each item's ok flag is written
 * back into the sheet's Answer, and the count of right items is kept for getNumber.
 */
package com.talsalio.xiucaiwang.Business;

import com.talsalio.xiucaiwang.domain.Answer;
import com.talsalio.xiucaiwang.domain.ExerciseBean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 判分：所选选项恰好是全部有分值（scort大于0）的选项时，该题答对
 */
public class AnswerCalculation {

    /**
     * Holds the count from the most recent calculation call; each call resets it to zero first.
     */
    private int number;

    public void calculation(AnswerSheet sheet) {
        number = 0;
        List<ExerciseBean.DataBean.CourseExamBean> exams = sheet.getInfo().getData().getCourseExam();
        List<Answer.ItemBean> items = sheet.getAnswer().getItem();
        // Items and exams are paired by index, so item i must belong to exam i; AnswerSheet builds
        // one item per exam in the same order.
        for (int i = 0; i < items.size(); i++) {
            Set<String> right = new HashSet<>();
            for (ExerciseBean.DataBean.CourseExamBean.OptionListBean option : exams.get(i).getOption_list()) {
                if (score(option.getScort()) > 0) {
                    right.add(option.getId());
                }
            }
            String memberAnswer = items.get(i).getMember_answer();
            Set<String> chosen = new HashSet<>();
            // An empty answer gives an empty set, because splitting "" would give one empty token
            // that matches no option id.
            if (!"".equals(memberAnswer)) {
                chosen.addAll(Arrays.asList(memberAnswer.split(" ")));
            }
            // Order does not matter and repeats collapse, so "b a" equals {a, b}. A question with
            // no positive-score option can never count as right, even when nothing was chosen.
            boolean ok = !right.isEmpty() && right.equals(chosen);
            items.get(i).setOk(ok);
            if (ok) {
                number++;
            }
        }
    }

    /**
     * A null or unparseable score reads as 0, so that option is not part of the right answer; for
     * example "2" gives 2.0 and "abc" gives 0.
     */
    private float score(String scort) {
        try {
            return Float.parseFloat(scort);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 答对的题数
     */
    public int getNumber() {
        return number;
    }
}
