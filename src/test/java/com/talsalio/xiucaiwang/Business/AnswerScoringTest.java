/*
 * Parses a fixed two-question exam with Gson: q1 has only option 1 scored, and q2 has options 1
 * and 3 scored. Each case writes a set of chosen option ids per question through
 * AnswerSheet.WriteTopic, scores the sheet with AnswerCalculation, and copies the count back with
 * setNumber before reading the sheet's Answer.
 */
package com.talsalio.xiucaiwang.Business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.talsalio.xiucaiwang.domain.Answer;
import com.talsalio.xiucaiwang.domain.ExerciseBean;

import java.util.HashMap;

import org.junit.Test;

/** The test's scoring: a question is right when exactly its scored options are chosen. */
public class AnswerScoringTest {

    private static final String TEST = "{\"data\":{\"courseExam\":["
            + "{\"id\":\"q1\",\"type\":\"1\",\"option_list\":[{\"id\":\"1\",\"scort\":\"1\"},{\"id\":\"2\",\"scort\":\"0\"}]},"
            + "{\"id\":\"q2\",\"type\":\"2\",\"option_list\":[{\"id\":\"1\",\"scort\":\"1\"},{\"id\":\"2\",\"scort\":\"0\"},"
            + "{\"id\":\"3\",\"scort\":\"1\"}]}]}}";

    @Test
    public void allRightSomeWrongAndAMultipleChoiceHalfAnswered() {
        assertScore(2, new boolean[]{true, true}, new String[]{"1"}, new String[]{"3", "1"});
        assertScore(1, new boolean[]{false, true}, new String[]{"2"}, new String[]{"1", "3"});
        // Choosing only one of q2's two scored options leaves q2 wrong.
        assertScore(1, new boolean[]{true, false}, new String[]{"1"}, new String[]{"1"});
        // Adding the unscored option 2 to both scored ones also makes q2 wrong.
        assertScore(1, new boolean[]{true, false}, new String[]{"1"}, new String[]{"1", "2", "3"});
    }

    @Test
    public void theSheetKeepsOneLiveAnswerInQuestionOrder() {
        AnswerSheet sheet = new AnswerSheet(new Gson().fromJson(TEST, ExerciseBean.class), "101");
        Answer answer = sheet.getAnswer();
        assertEquals("101", answer.getCourse_id());
        assertEquals(2, answer.getQuestion_total());
        assertEquals("", answer.getItem().get(1).getMember_answer());
        sheet.WriteTopic(chosen("3", "1"), "q2");
        // The ids come back space-separated as "1 3", not in the order they were passed.
        assertEquals("1 3", answer.getItem().get(1).getMember_answer());
        sheet.WriteTopic(chosen(), "q2");// every option tapped off again
        assertEquals("", answer.getItem().get(1).getMember_answer());
        // Rewriting a question updates the same Answer object instead of building a new one.
        assertSame(answer, sheet.getAnswer());
    }

    private static void assertScore(int right, boolean[] ok, String[] first, String[] second) {
        AnswerSheet sheet = new AnswerSheet(new Gson().fromJson(TEST, ExerciseBean.class), "101");
        sheet.WriteTopic(chosen(first), "q1");
        sheet.WriteTopic(chosen(second), "q2");
        AnswerCalculation calculation = new AnswerCalculation();
        calculation.calculation(sheet);
        // The count is copied onto the sheet explicitly; the assertion below reads it from the
        // sheet's Answer.
        sheet.setNumber(calculation.getNumber());
        assertEquals(right, sheet.getAnswer().getQuestion_correct());
        for (int i = 0; i < ok.length; i++) {
            assertTrue("question " + (i + 1), ok[i] == sheet.getAnswer().getItem().get(i).isOk());
        }
    }

    /**
     * Builds the map WriteTopic takes, with the chosen option ids as keys and empty values.
     */
    private static HashMap<String, String> chosen(String... ids) {
        HashMap<String, String> map = new HashMap<>();
        for (String id : ids) map.put(id, "");
        return map;
    }
}
