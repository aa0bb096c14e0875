package com.valrevo.scbs.response;

/**
 * The body of the image setting.
 */
public class settingImg {
    private final String imageName;
    private final String searchName;

    public settingImg(String imageName, String searchName) {
        this.imageName = imageName;
        this.searchName = searchName;
    }
}
