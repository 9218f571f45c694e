/*
 * Holds two static arrays of attribute resource IDs, with two and seven entries.
 */
package ui.theme;

// 樣式屬性 ID 陣列。
public final class ThemeAttrs {
    public static final int[] attrIds = {2130903686, 2130904147};
    public static final int[] styleAttrIds = {16842931, 2130903703, 2130903704, 2130903705, 2130903754, 2130903764, 2130903765};
}
