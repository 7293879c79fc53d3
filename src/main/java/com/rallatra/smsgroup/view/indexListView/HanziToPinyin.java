/*
 * Turns text into a sort key, using pinyin4j for Chinese characters and keeping all other
 * characters unchanged. One shared instance, created on first use under a lock, holds the output
 * format.
 */
package com.rallatra.smsgroup.view.indexListView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用作排序键
 */
public class HanziToPinyin {

    private static HanziToPinyin instance;
    private HanyuPinyinOutputFormat mFormat;

    private HanziToPinyin() {
        // The format gives uppercase pinyin with no tone marks and writes ü as "v".
        mFormat = new HanyuPinyinOutputFormat();
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /**
     * 汉字换成大写拼音，其他字符保留，如"广大"为"GUANGDA"
     */
    public String getSortKey(String text) {
        // Works one character at a time. For a character with several readings only the first
        // reading is used; a character pinyin4j does not know returns null and is copied
        // unchanged. Latin letters keep their case, so "Tom陈" becomes "TomCHEN", and a key
        // starting with a lowercase letter sorts after every uppercase key in Contact.compareTo.
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                key.append(pinyin[0]);
            } else {
                key.append(c);
            }
        }
        return key.toString();
    }
}
