/*
 * Maps numeric or short string codes to display text, mostly string resources read through the top
 * activity. Each single-code method returns an empty string for an unknown code. Each list method
 * maps its input in order, one to one, so the output has the same length as the input, and unknown
 * codes become empty entries.
 */
package com.allano.chori.android.utils;

import com.allano.chori.android.R;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class CodeUtils {

    /**
     * 获得Bonus Type列表
     */
    public static List<String> bonusTypeList(List<Integer> codes){
        List<String> list = new ArrayList<>();
        // Each Integer is unboxed here, so a null element in codes throws NullPointerException.
        for(int code:codes){
            list.add(bonusType(code));
        }
        return list;
    }

    /**
     * 获得Bonus Type
     *
     * @param code 参数：[2, 3]
     * @return 返回：[个人, 团队]
     */
    public static String bonusType(int code){
        // Only codes 2 and 3 are known; code 1, for example, returns an empty string, which still
        // takes a slot in bonusTypeList.
        switch (code) {
            case 2:
                // The text is resolved against the top activity's resources rather than against a
                // Context passed in.
                return ActivityUtils.getTopActivity().getString(R.string.personal);
            case 3:
                return ActivityUtils.getTopActivity().getString(R.string.team);
        }
        return "";
    }

    /**
     * 获得BonusLv列表
     */
    public static List<String> bonusSLvList(List<Integer> codes){
        // Same in-order mapping as bonusTypeList, with bonusSLv as the mapper.
        List<String> list = new ArrayList<>();
        for(int code:codes){
            list.add(bonusSLv(code));
        }
        return list;
    }


    /**
     * 获得BonusLv
     *
     * @param code 参数：[1,2,3,4,5]
     */
    public static String bonusSLv(int code){
        // Codes 1 to 5 map to honor_country, honor_pro, honor_city, honor_district and
        // honor_authority; any other code gives empty text.
        switch (code) {
            case 5:
                return ActivityUtils.getTopActivity().getString(R.string.honor_authority);
            case 4:
                return  ActivityUtils.getTopActivity().getString(R.string.honor_district);
            case 3:
                return  ActivityUtils.getTopActivity().getString(R.string.honor_city);
            case 2:
                return  ActivityUtils.getTopActivity().getString(R.string.honor_pro);
            case 1:
                return  ActivityUtils.getTopActivity().getString(R.string.honor_country);
        }
        return "";
    }

    /**
     * 获得BonusLv列表
     */
    public static List<String> bonusPLvList(List<Integer> codes){
        // Same in-order mapping as bonusTypeList, with bonusPLv as the mapper.
        List<String> list = new ArrayList<>();
        for(int code:codes){
            list.add(bonusPLv(code));
        }
        return list;
    }


    /**
     * 获得BonusLv
     *
     * @param code 参数：[2,3,4,5,6]
     */
    public static String bonusPLv(int code){
        // Codes 2 to 6 map to honor_special and then honor_one through honor_four. Code 1, which
        // bonusSLv accepts, gives empty text here.
        switch (code) {
            case 6:
                return  ActivityUtils.getTopActivity().getString(R.string.honor_four);
            case 5:
                return  ActivityUtils.getTopActivity().getString(R.string.honor_three);
            case 4:
                return  ActivityUtils.getTopActivity().getString(R.string.honor_two);
            case 3:
                return  ActivityUtils.getTopActivity().getString(R.string.honor_one);
            case 2:
                return  ActivityUtils.getTopActivity().getString(R.string.honor_special);
        }
        return "";
    }



    /**
     * 获得课程的类目
     *
     * @return 返回 课程类目
     */
    public static String subject(String code){
        // A switch on a String throws NullPointerException for a null code. Only "ar" and "mu" are
        // known.
        switch (code) {
            case "ar":
                return ActivityUtils.getTopActivity().getString(R.string.art);
            case "mu":
                return ActivityUtils.getTopActivity().getString(R.string.music);
        }
        return "";
    }


    /**
     * 获得年级
     *
     * @return 返回 年级
     */
    public static String numberToGrade(int number){
        // Grades 1 to 9 are fixed Chinese literals rather than resources, so they stay the same
        // whatever the app's language; any other number gives empty text.
        switch (number) {
            case 1:
                return "一年级";
            case 2:
                return "二年级";
            case 3:
                return "三年级";
            case 4:
                return "四年级";
            case 5:
                return "五年级";
            case 6:
                return "六年级";
            case 7:
                return "七年级";
            case 8:
                return "八年级";
            case 9:
                return "九年级";
        }
        return "";
    }

}
