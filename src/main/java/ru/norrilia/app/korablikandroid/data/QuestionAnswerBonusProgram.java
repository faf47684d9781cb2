package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one bonus program question whose answer arrives as a list of strings under the "answer"
 * key; getAnswer joins them for display. The open flag starts false and changes through setOpen.
 */
public class QuestionAnswerBonusProgram implements Serializable {

    private String question;

    @SerializedName("answer")
    private List<String> answerStringList;

    private boolean open = false;

    /**
     * Joins the lines with "\n" and no trailing break. Example: ["A", "B", "C"] gives "A\nB\nC";
     * an empty list gives "". The list must be set, since a null list throws NullPointerException
     * at size().
     */
    public String getAnswer() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < answerStringList.size(); i++) {
            stringBuilder.append(answerStringList.get(i));
            if (i < answerStringList.size() - 1) {
                stringBuilder.append("\n");
            }
        }

        return stringBuilder.toString();
    }

    public List<String> getAnswerStringList() {
        return answerStringList;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isOpen() {
        return open;
    }

    public void setAnswerStringList(List<String> answerStringList) {
        this.answerStringList = answerStringList;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
