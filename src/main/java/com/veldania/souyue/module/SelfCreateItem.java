/*
 * Each member has a paired reader and _$eq writer and nothing else, so a row is built by setting
 * members one by one. The picture list is the exception: it is written whole and read only in
 * joined form through conpic.
 */
package com.veldania.souyue.module;

import java.util.ArrayList;
import java.util.List;

/**
 * A post or draft the user wrote ("self create"), one row of the SELF_CREATE table. Scala-style
 * bean: x() reads a member and x_$eq(v) sets it.
 */
public class SelfCreateItem {
    /**
     * _id and id are separate members with separate accessors; setting one leaves the other as it
     * was.
     */
    private String _id;
    private String id;
    private String title;
    private String keyword;
    private String srpId;
    private String md5;
    private String column_name;
    private long column_type;
    private String content;
    private String pubtime;
    /**
     * status and column_type are 0 until set.
     */
    private int status;
    /**
     * Starts as an empty list, so conpic() on a fresh item returns an empty string.
     */
    private List<String> conpics = new ArrayList<String>();

    public String _id() { return _id; }
    public void _id_$eq(String value) { _id = value; }
    public String id() { return id; }
    public void id_$eq(String value) { id = value; }
    public String title() { return title; }
    public void title_$eq(String value) { title = value; }
    public String keyword() { return keyword; }
    public void keyword_$eq(String value) { keyword = value; }
    public String srpId() { return srpId; }
    public void srpId_$eq(String value) { srpId = value; }
    public String md5() { return md5; }
    public void md5_$eq(String value) { md5 = value; }
    public String column_name() { return column_name; }
    public void column_name_$eq(String value) { column_name = value; }
    public long column_type() { return column_type; }
    public void column_type_$eq(long value) { column_type = value; }
    public String content() { return content; }
    public void content_$eq(String value) { content = value; }
    public String pubtime() { return pubtime; }
    public void pubtime_$eq(String value) { pubtime = value; }
    public int status() { return status; }
    public void status_$eq(int value) { status = value; }
    /**
     * Replaces the list with the caller's reference rather than copying it.
     */
    public void conpics_$eq(List<String> value) { conpics = value; }

    /** The pictures as the CONPIC column stores them: separated by single spaces. */
    public String conpic() {
        StringBuilder sb = new StringBuilder();
        for (String pic : conpics) {
            // The separator goes before every picture but the first, so ["a","b"] gives "a b" with
            // no trailing space, and a one-item list gives just that item.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(pic);
        }
        return sb.toString();
    }
}
