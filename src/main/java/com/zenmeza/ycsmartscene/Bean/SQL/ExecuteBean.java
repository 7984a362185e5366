/*
 * A scene's trigger: type is an ExecuteTypeEnum name, name and detail its display text, json the
 * trigger's ExecuteDetailBean as Gson JSON ("" for Hand), enable the trigger switch.
 */
package com.zenmeza.ycsmartscene.Bean.SQL;

public class ExecuteBean {
    private String type;
    private String name;
    private String detail;
    private String json;
    private boolean enable;

    public ExecuteBean(String type, String name, String detail, String json, boolean enable) {
        this.type = type;
        this.name = name;
        this.detail = detail;
        this.json = json;
        this.enable = enable;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getJson() {
        return json;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
