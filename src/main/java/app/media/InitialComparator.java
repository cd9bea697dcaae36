/*
 * Orders users by the upper-cased first letter of their names' pinyin, so users sharing an initial
 * compare equal; an empty pinyin string makes substring throw.
 */
package app.media;

import java.util.Comparator;

import model.UserInfo;
import pinyin.PinyinUtil;

public final class InitialComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        UserInfo user1 = (UserInfo) o1;
        UserInfo user2 = (UserInfo) o2;
        String s1 = PinyinUtil.toPinyin(user1.getName()).substring(0, 1).toUpperCase();
        String s2 = PinyinUtil.toPinyin(user2.getName()).substring(0, 1).toUpperCase();
        return s1.compareTo(s2);
    }
}
