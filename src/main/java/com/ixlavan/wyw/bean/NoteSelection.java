package com.ixlavan.wyw.bean;

/**
 * A noted range of the article text, from start (inclusive) to end (exclusive).
 */
public class NoteSelection {
    public final int start;
    public final int end;

    public NoteSelection(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
