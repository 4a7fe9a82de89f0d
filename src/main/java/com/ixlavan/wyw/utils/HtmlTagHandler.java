package com.ixlavan.wyw.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * The article HTML's tags that Html.fromHtml leaves to a handler on older systems: a struck-out
 * passage (del, s) and a list item (li) on a line of its own. Other unknown tags keep their text.
 */
public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("del") || tag.equalsIgnoreCase("s")) {
            if (opening) {
                output.setSpan(new StrikethroughSpan(), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            } else {
                StrikethroughSpan[] marks = output.getSpans(0, output.length(), StrikethroughSpan.class);
                for (int i = marks.length - 1; i >= 0; i--) {
                    if (output.getSpanFlags(marks[i]) == Spanned.SPAN_MARK_MARK) {
                        int start = output.getSpanStart(marks[i]);
                        output.removeSpan(marks[i]);
                        output.setSpan(new StrikethroughSpan(), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    }
                }
            }
        } else if (tag.equalsIgnoreCase("li") && opening && output.length() > 0
                && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
