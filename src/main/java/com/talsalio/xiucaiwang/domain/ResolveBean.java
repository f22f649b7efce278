/*
 * Carries question-analysis results: data holds a list of questions, each with its type, stem,
 * correct answer in two forms, the member's answer, analysis text and a list of options. Every
 * field is read-only. At question level the answers are strings, while each option marks
 * correctness and the member's choice with ints.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 题目解析
 */
public class ResolveBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<QuestionAnalysisBean> questionAnalysis;

        public List<QuestionAnalysisBean> getQuestionAnalysis() {
            return questionAnalysis;
        }

        public static class QuestionAnalysisBean {
            private String type;
            private String stem;
            private String answer;
            /**
             * Sits beside answer as a separate string. The two are filled independently, so code
             * that reads one should not assume the other is present.
             */
            private String answer_letter;
            private String member_answer;
            private String analysise;
            /**
             * May be null or empty. The list order is the only link between an option and its
             * position in the question.
             */
            private List<OptionListBean> option_list;

            public String getType() {
                return type;
            }

            public String getStem() {
                return stem;
            }

            public String getAnswer() {
                return answer;
            }

            public String getAnswer_letter() {
                return answer_letter;
            }

            public String getMember_answer() {
                return member_answer;
            }

            public String getAnalysise() {
                return analysise;
            }

            public List<OptionListBean> getOption_list() {
                return option_list;
            }

            /**
             * The answer and member_answer_scort flags are int here, so a caller can compare them
             * numerically instead of matching against the question-level strings.
             */
            public static class OptionListBean {
                private String value;
                private int answer;
                private int member_answer_scort;

                public String getValue() {
                    return value;
                }

                public int getAnswer() {
                    return answer;
                }

                public int getMember_answer_scort() {
                    return member_answer_scort;
                }
            }
        }
    }
}
