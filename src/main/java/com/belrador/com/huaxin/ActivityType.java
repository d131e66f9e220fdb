/*
 * Maps numeric activity type ids to their Chinese display names and groups them into categories by
 * the tens digit of the id. Single-digit ids (1–9) count as category 1, 21–24 as 2, 31–35 as 3,
 * 41–46 as 4 and 51–52 as 5. The lookups convert between names, type ids and category ids. Callers
 * such as CategoryActivity turn a tapped name into a type id with getIdByName, and turn that id
 * back into a title with getTypeNameByTypeId.
 */
package com.belrador.com.huaxin;

import java.util.ArrayList;
import java.util.List;

public class ActivityType {

    public final static int[] categoryIcons = {R.drawable.icon_experience, R.drawable.icon_course, R.drawable.icon_activity, R.drawable.icon_salon, R.drawable.icon_recommend};
    /**
     * Each index matches the same index in categoryId, so categoryName[i] is the name of category
     * id i.
     */
    public final static String[] categoryName = {"最新活动", "体验", "课程", "活动", "沙龙", "其他"};
    public final static int[] categoryId = {0, 1, 2, 3, 4, 5};

    /**
     * Parallel to typeName by index, so typeId and typeName must keep the same length and order.
     */
    private static final int[] typeId = new int[]{1, 2, 3, 4, 6,
            7, 8, 9, 21, 22,
            23, 24, 32, 33, 34,
            35, 31, 44, 41, 42,
            43, 45, 46, 51, 52};
    private static final String[] typeName = new String[]{"沙盘疗法体验", "园艺心理体验", "艺术心理体验",
            "中心回访体验", "催眠体验", "脑波音乐体验",
            "减压绘画体验", "放松训练项目", "心微课",
            "心理学讲座", "心理学课程", "团体心理辅导",
            "大学生心理健康节", "新生心理健康节", "心理辅导站活动",
            "心理社团活动", "心理志愿服务", "XY老师的心理沙龙",
            "沙河心韵", "一心一语", "成长吧",
            "成长导师面对面", "柠檬沙语", "心理测评",
            "其他"};

    /**
     * Linear scan that returns null for an id not in the table.
     */
    public static String getTypeNameByTypeId(int id) {
        for (int i = 0; i < typeId.length; i++) {
            if (typeId[i] == id) return typeName[i];
        }
        return null;
    }

    /**
     * Category 1 collects the single-digit ids, since for example 7 / 10 == 0. Ids 0 and 1 both
     * give that list. Example: id 2 gives "21", "22", "23", "24".
     */
    public static List<String> getTypeIdsByCategoryId(int id) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < typeId.length; i++) {
            if (id == 1) {
                if (typeId[i] / 10 == 0) ids.add(typeId[i] + "");
            } else if (typeId[i] / 10 == id) {
                ids.add(typeId[i] + "");
            }
        }
        return ids;
    }

    public static int getIdByName(String name) {
        // Type names first: "其他" is both a category and a type (52), and CategoryActivity passes
        // type names.
        for (int i = 0; i < typeName.length; i++) {
            if (typeName[i].equals(name)) {
                return typeId[i];
            }
        }

        for (int i = 0; i < categoryName.length; i++) {
            if (categoryName[i].equals(name)) {
                return categoryId[i];
            }
        }

        // A name found in neither table falls back to 1.
        return 1;
    }

    public static List<String> getTypeNamesByPosition(int position) {
        // Position 0 stays 0 and selects the single-digit types. Positions 1–4 shift to categories
        // 2–5. Example: position 1 gives the four types 21–24.
        position = position == 0 ? 0 : position + 1;
        List<String> details = new ArrayList<>();
        for (int i = 0; i < typeId.length; i++) {
            if (typeId[i] / 10 == position) {
                details.add(typeName[i]);
            }
        }
        return details;
    }

    public static String getCategoryByType(String type) {
        // Example: "心微课" maps to 21, then to category 2, "课程".
        return getCategoryByTypeId(getIdByName(type));
    }

    public static String getCategoryByTypeId(int id) {
        for (int i = 0; i < categoryId.length; i++) {
            // Single-digit ids belong to category 1, as in getTypeIdsByCategoryId.
            if (categoryId[i] == (id / 10 == 0 ? 1 : id / 10)) {
                return categoryName[i];
            }
        }
        // Reached only when the computed category is not 0–5, for example id 61 gives 6.
        return categoryName[1];
    }
}
