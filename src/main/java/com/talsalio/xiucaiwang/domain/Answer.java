/*
 * Answer record that is turned into JSON and submitted. It holds the course id, the number of
 * questions, the number answered right, and one item per question. Each item keeps the chosen
 * option ids as a space-separated string plus a right-or-wrong flag. The item list is stored and
 * returned by reference, so edits made through getItem change this record.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 答题卡，本地生成后转成JSON提交
 */
public class Answer {

    private String course_id;
    private int question_total;
    /**
     * Stays 0 until set, so a new record reads as having no right answers.
     */
    private int question_correct;
    private List<ItemBean> item;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public int getQuestion_total() {
        return question_total;
    }

    public void setQuestion_total(int question_total) {
        this.question_total = question_total;
    }

    public int getQuestion_correct() {
        return question_correct;
    }

    public void setQuestion_correct(int question_correct) {
        this.question_correct = question_correct;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    public static class ItemBean {
        private String member_answer;
        /**
         * Defaults to false, so an item that has not been graded counts as wrong.
         */
        private boolean ok;

        public String getMember_answer() {
            return member_answer;
        }

        public void setMember_answer(String member_answer) {
            this.member_answer = member_answer;
        }

        public boolean isOk() {
            return ok;
        }

        public void setOk(boolean ok) {
            this.ok = ok;
        }
    }
}
