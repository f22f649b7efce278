/*
 * Mirrors a nested exam-result response: an int status and message wrap a DataBean, which holds
 * one MemberExamInfoBean, which in turn holds a list of per-question GetQuestionTrueBean entries.
 * Every level is a plain getter/setter holder, so reaching an answer means walking
 * getData().getMemberExamInfo().getGetQuestionTrue() and checking each step for null. Counts are
 * stored as strings while rate is an int, and none of the classes computes or checks one value
 * from another.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

public class ExerciseCardBean {


    /**
     * status : 1
     * message : 获取成功
     * data : {"memberExamInfo":{"course_id":"418","question_correct":"1","question_total":"5","rate":20,"getQuestionTrue":[{"question_true":1,"course_question_id":"3307","answer":"错","member_answer":"错"},{"question_true":2,"course_question_id":"3908","answer":"对","member_answer":"对"},{"question_true":2,"course_question_id":"3909","answer":"A,B,C","member_answer":"对"},{"question_true":2,"course_question_id":"3910","answer":"对","member_answer":"错"},{"question_true":2,"course_question_id":"3911","answer":"对","member_answer":"错"}]}}
     */

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so DataBean can be created without an ExerciseCardBean instance; the same
     * holds for the two classes nested inside it.
     */
    public static class DataBean {
        /**
         * memberExamInfo : {"course_id":"418","question_correct":"1","question_total":"5","rate":20,"getQuestionTrue":[{"question_true":1,"course_question_id":"3307","answer":"错","member_answer":"错"},{"question_true":2,"course_question_id":"3908","answer":"对","member_answer":"对"},{"question_true":2,"course_question_id":"3909","answer":"A,B,C","member_answer":"对"},{"question_true":2,"course_question_id":"3910","answer":"对","member_answer":"错"},{"question_true":2,"course_question_id":"3911","answer":"对","member_answer":"错"}]}
         */

        private MemberExamInfoBean memberExamInfo;

        public MemberExamInfoBean getMemberExamInfo() {
            return memberExamInfo;
        }

        public void setMemberExamInfo(MemberExamInfoBean memberExamInfo) {
            this.memberExamInfo = memberExamInfo;
        }

        public static class MemberExamInfoBean {
            /**
             * course_id : 418
             * question_correct : 1
             * question_total : 5
             * rate : 20
             * getQuestionTrue : [{"question_true":1,"course_question_id":"3307","answer":"错","member_answer":"错"},{"question_true":2,"course_question_id":"3908","answer":"对","member_answer":"对"},{"question_true":2,"course_question_id":"3909","answer":"A,B,C","member_answer":"对"},{"question_true":2,"course_question_id":"3910","answer":"对","member_answer":"错"},{"question_true":2,"course_question_id":"3911","answer":"对","member_answer":"错"}]
             */

            private String course_id;
            /**
             * question_correct and question_total are strings, so any rate must be computed by
             * parsing. With "1" correct out of "5", 1 * 100 / 5 gives 20, matching the sample's
             * rate. Integer.parseInt throws NumberFormatException on null or non-digit text, and a
             * total of 0 would make the integer division throw ArithmeticException.
             */
            private String question_correct;
            private String question_total;
            /**
             * rate is stored as given, not recomputed from the two counts, so it can disagree with
             * them if the source values do.
             */
            private int rate;
            /**
             * Stays null when the key is absent rather than becoming an empty list. The getter
             * returns this same list object, so changes made through it alter the bean.
             */
            private List<GetQuestionTrueBean> getQuestionTrue;

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public String getQuestion_correct() {
                return question_correct;
            }

            public void setQuestion_correct(String question_correct) {
                this.question_correct = question_correct;
            }

            public String getQuestion_total() {
                return question_total;
            }

            public void setQuestion_total(String question_total) {
                this.question_total = question_total;
            }

            public int getRate() {
                return rate;
            }

            public void setRate(int rate) {
                this.rate = rate;
            }

            public List<GetQuestionTrueBean> getGetQuestionTrue() {
                return getQuestionTrue;
            }

            public void setGetQuestionTrue(List<GetQuestionTrueBean> getQuestionTrue) {
                this.getQuestionTrue = getQuestionTrue;
            }

            /**
             * One question's result: an int question_true plus the question id, the expected
             * answer and the member's answer, all three as strings.
             */
            public static class GetQuestionTrueBean {
                /**
                 * question_true : 1
                 * course_question_id : 3307
                 * answer : 错
                 * member_answer : 错
                 */

                private int question_true;
                private String course_question_id;
                /**
                 * answer and member_answer are free text, and an answer may be a comma-joined list
                 * such as "A,B,C". Comparing them with equals is therefore exact and
                 * order-sensitive: "A,B,C" does not equal "B,A,C".
                 */
                private String answer;
                private String member_answer;

                public int getQuestion_true() {
                    return question_true;
                }

                public void setQuestion_true(int question_true) {
                    this.question_true = question_true;
                }

                public String getCourse_question_id() {
                    return course_question_id;
                }

                public void setCourse_question_id(String course_question_id) {
                    this.course_question_id = course_question_id;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getMember_answer() {
                    return member_answer;
                }

                public void setMember_answer(String member_answer) {
                    this.member_answer = member_answer;
                }
            }
        }
    }
}
