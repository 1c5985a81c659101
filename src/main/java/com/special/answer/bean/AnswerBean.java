/*
 * Holds one answer option and its state; reset clears both to empty and zero, while resetState
 * clears only the state.
 */
package com.special.answer.bean;

public class AnswerBean {
    public String option;
    public int state;

    public void reset(){
        option="";
        state=0;
    }
    public void resetState(){
        state=0;
    }
}
