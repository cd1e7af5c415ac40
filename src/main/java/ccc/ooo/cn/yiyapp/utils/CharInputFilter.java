/*
 * InputFilter that removes every character other than ASCII letters or digits and CJK ideographs
 * from typed or pasted text, then trims what remains to fit a per-field maximum. The two factory
 * methods fix that limit at 10 for nicknames and 6 for tags.
 */
package ccc.ooo.cn.yiyapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：只保留中文、字母、数字，并限制长度
 */
public class CharInputFilter implements InputFilter {

    //昵称最多字数
    private static final int NICKNAME_MAX = 10;
    //标签最多字数
    private static final int TAG_MAX = 6;

    private final int maxLength;

    private CharInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public static InputFilter nikeNameInputFilter() {
        return new CharInputFilter(NICKNAME_MAX);
    }

    public static InputFilter tagInputFilter() {
        return new CharInputFilter(TAG_MAX);
    }

    private static boolean isAllowed(char c) {
        // A character passes if it is a letter or digit and is either ASCII or in the CJK Unified
        // Ideographs range; surrogate halves, as in emoji, fail both checks.
        return Character.isLetterOrDigit(c) && (c < 0x80 || (c >= 0x4E00 && c <= 0x9FA5));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isAllowed(c)) {
                sb.append(c);
            }
        }
        // Room left once the replaced span is removed: with max 10, a field of 8 chars and 2
        // selected for replacement, keep is 10 - 6 = 4.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (sb.length() > keep) {
            sb.setLength(keep);
        }
        // Returning null tells Android to accept the source unchanged, spans included.
        if (sb.length() == end - start) {
            // 没有被过滤的字符，保持原样（保留样式）
            return null;
        }
        return sb.toString();
    }
}
