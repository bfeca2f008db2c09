/*
 * Limits the EditText given at construction to digits and "+", and shows "99+" once the typed
 * number would exceed 99. Android calls filter for each edit. Deletions strip any "+" from the
 * field. Other input is checked against the pattern and the "+" position, then the would-be text,
 * minus "+", is parsed as a number. The field is sometimes rewritten directly through et rather
 * than only through the returned replacement.
 */
package com.zenbeno.job.trtc.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {
    private EditText et;

    public EditInputFilter(EditText et) {
        super();
        this.et = et;
    }

    // 可以根据具体需要修改最大值和指针长度即可,默认输入值为 0-99
    public static final int MAX_VALUE = 99;// 最大值
    public static final int POINTER_LENGTH = 0;
    private static final String POINTER = "+"; // 指针
    Pattern pattern = Pattern.compile("[0-9+]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Log.d("CharSequence", "source: " + source + " start: " + start + " end: " + end + " dest: " + dest.toString() + " dstart: " + dstart + " dend: " + dend);
        String sourceText = source.toString();
        String destText = dest.toString();
        if (TextUtils.isEmpty(sourceText)) {// 如果用户输入的是删除操作,直接给删除值
            // Reads the live field, not dest, so the "+" is removed before the deletion itself is
            // applied.
            if (et.getText().toString().contains(POINTER)) {
                et.setText(et.getText().toString().replace(POINTER, ""));
                et.setSelection(et.getText().toString().length());
            }
            if (dstart == 0) {
                if (destText.indexOf(POINTER) == 1) {
                    return "1";
                }
                return "";
            } else {
                return "";
            }
        }
        Matcher matcher = pattern.matcher(source);
        if (destText.contains(POINTER)) { // 已经有指针的了
            if (!matcher.matches()) { // 而且用户输入的不是数字或指针
                return "";
            }
            if (POINTER.equals(sourceText)) {
                return "";
            }
            int index = destText.indexOf(POINTER);
            // With POINTER_LENGTH 0, any character after "+" counts as too long, so insertions
            // past it are rejected; for "99+", 3 - 2 = 1 > 0 and dstart 3 > 2.
            if (destText.trim().length() - index > POINTER_LENGTH) { // 超出长度的不输入
                if (dstart > index) {
                    return "";
                }
            }
        } else {
            if (!matcher.matches()) { // 还没有指针,且输入的不是数字或指针
                return "";
            }
            // A "+" typed at position 0 or 1 is dropped.
            if (POINTER.equals(sourceText)) {
                if (dstart == 0) {
                    return "";
                }
                if (dstart == 1) {
                    return "";
                }
            }
            // A leading "0" is replaced by "1", so "0" typed before "5" gives "15".
            if ("0".equals(sourceText)) {
                if (dstart == 0) {
                    return "1";
                }
            }

        }
        // 插入后的完整文本(去掉指针)超过最大值时显示为 "99+"
        String destText2 = (destText.substring(0, dstart) + sourceText
                + destText.substring(dend, destText.length())).replace(POINTER, "");
        // For example, "99" plus a typed "1" parses to 991, which is above 99, so the field
        // becomes "99+" and the typed character is discarded.
        if (Double.parseDouble(destText2) > MAX_VALUE) {
            et.setText(MAX_VALUE + POINTER);
            et.setSelection(et.getText().toString().length());
            return "";
        }
        return sourceText;
    }
}
