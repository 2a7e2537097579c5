/*
 * Null-aware equality: two nulls match, and one null never matches a string.
 */
package alrera.clockmaster.utils;

public class StringUtils {

    public static boolean sameString(String str1,String str2){
        return  (str1==null&&str2==null)||(str1!=null&&str1.equals(str2));
    }
}
