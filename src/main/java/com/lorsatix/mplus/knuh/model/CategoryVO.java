/*
 * Holds one category's type, id and name from its constructor; only the id and name can be read
 * back.
 */
package com.lorsatix.mplus.knuh.model;

/**
 * One form category of the search spinner (GetCategoryForDropdown).
 */
public class CategoryVO {
    /**
     * The only constructor overwrites these "" defaults, so a null argument stays null.
     */
    private String categoryType = "";
    private String categoryId = "";
    private String categoryName = "";

    public CategoryVO(String categoryType, String categoryId, String categoryName) {
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
