package com.quavovex.www.quavovex_library.widget;

import java.util.List;

/** The list a SingleChoiceDialog shows, the tag that names it and the index now chosen (-1: none). */
public class SingleChoiceDialogBean {
    private final int tag;
    private final List<String> choiceList;
    private int lastChoice;

    public SingleChoiceDialogBean(int tag, List<String> choiceList, int lastChoice) {
        this.tag = tag;
        this.choiceList = choiceList;
        this.lastChoice = lastChoice;
    }

    public int getTag() {
        return tag;
    }

    public List<String> getChoiceList() {
        return choiceList;
    }

    public int getLastChoice() {
        return lastChoice;
    }

    public void setLastChoice(int lastChoice) {
        this.lastChoice = lastChoice;
    }
}
