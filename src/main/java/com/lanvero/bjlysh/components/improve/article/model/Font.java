/*
 * Holds one entry in a list of fonts: its name, whether it is the selected one, and an optional
 * script string, jsFounction. It implements Serializable, so instances can be written out with
 * Java serialization.
 */
package com.lanvero.bjlysh.components.improve.article.model;

import java.io.Serializable;

public class Font implements Serializable {
    private String fontName;    //字体名称
    private boolean isSelect;    //是否选择了即将使用的

    private String jsFounction;

    public String getJsFounction() {
        return jsFounction;
    }

    public void setJsFounction(String jsFounction) {
        this.jsFounction = jsFounction;
    }

    public Font(String fontName, boolean isSelect, String jsFounction) {
        this.fontName = fontName;
        this.isSelect = isSelect;
        this.jsFounction = jsFounction;
    }

    /**
     * This constructor leaves jsFounction null.
     */
    public Font(String fontName, boolean isSelect) {
        this.fontName = fontName;
        this.isSelect = isSelect;
    }

    /**
     * Leaves the name and script null and the selection false.
     */
    public Font() {
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
