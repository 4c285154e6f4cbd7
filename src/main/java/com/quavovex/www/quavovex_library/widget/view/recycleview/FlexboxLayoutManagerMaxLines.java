package com.quavovex.www.quavovex_library.widget.view.recycleview;

import android.content.Context;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

/**
 * A wrapping flexbox layout that shows at most a number of lines; the items past them are not
 * laid out.
 */
public class FlexboxLayoutManagerMaxLines extends FlexboxLayoutManager {
    private int mMaxLine = NOT_SET;

    public FlexboxLayoutManagerMaxLines(Context context) {
        super(context);
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> lines = super.getFlexLinesInternal();
        if (mMaxLine > 0 && lines.size() > mMaxLine) {
            lines.subList(mMaxLine, lines.size()).clear();
        }
        return lines;
    }
}
