/*
 * One stored scene: its database row id (null until stored), its key autoID, name, icon string,
 * trigger (executeBean) and ordered actions (actionList), plus the descriptive fields the editor
 * fills when it saves. AutoBeanSqlUtil keeps the scalar fields in columns and the nested beans as
 * Gson JSON; backup and share files are Gson JSON lists of this bean.
 */
package com.zenmeza.ycsmartscene.Bean.SQL;

import java.util.List;

/**
 * Apart from id, autoName, sortNum and executeBean, which have setters, every field is fixed by
 * the constructor.
 */
public class AutoBean {
    /**
     * A boxed Long rather than long, so it can hold null.
     */
    private Long id;
    private String autoID;
    private String autoType;
    private String autoName;
    private String autoIcon;
    private String autoDetail;
    private String autoRemark;
    private String autoGroup;
    private int autoVersion;
    private boolean isAs;
    private boolean enable;
    private boolean isShare;
    private String time;
    private String userID;
    private String shareID;
    private int sortNum;
    private ExecuteBean executeBean;
    /**
     * Held alongside executeBean as a separate field; nothing in this class derives one from the
     * other.
     */
    private List<ExecuteBean> executeList;
    /**
     * The list reference passed in is stored as it is. Changes made through getActionList act on
     * this bean's actions, and the field may be null.
     */
    private List<ActionBean> actionList;
    private boolean isLocal;
    private String backup;

    /**
     * Arguments are assigned positionally without checks. Swapping two arguments of the same type,
     * such as isAs, enable and isShare, would compile silently.
     */
    public AutoBean(Long id, String autoID, String autoType, String autoName, String autoIcon, String autoDetail,
                    String autoRemark, String autoGroup, int autoVersion, boolean isAs, boolean enable, boolean isShare,
                    String time, String userID, String shareID, int sortNum, ExecuteBean executeBean,
                    List<ExecuteBean> executeList, List<ActionBean> actionList, boolean isLocal, String backup) {
        this.id = id;
        this.autoID = autoID;
        this.autoType = autoType;
        this.autoName = autoName;
        this.autoIcon = autoIcon;
        this.autoDetail = autoDetail;
        this.autoRemark = autoRemark;
        this.autoGroup = autoGroup;
        this.autoVersion = autoVersion;
        this.isAs = isAs;
        this.enable = enable;
        this.isShare = isShare;
        this.time = time;
        this.userID = userID;
        this.shareID = shareID;
        this.sortNum = sortNum;
        this.executeBean = executeBean;
        this.executeList = executeList;
        this.actionList = actionList;
        this.isLocal = isLocal;
        this.backup = backup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAutoID() {
        return autoID;
    }

    public String getAutoType() {
        return autoType;
    }

    public String getAutoName() {
        return autoName;
    }

    public void setAutoName(String autoName) {
        this.autoName = autoName;
    }

    public String getAutoIcon() {
        return autoIcon;
    }

    public String getAutoDetail() {
        return autoDetail;
    }

    public String getAutoRemark() {
        return autoRemark;
    }

    public String getAutoGroup() {
        return autoGroup;
    }

    public int getAutoVersion() {
        return autoVersion;
    }

    /**
     * Returns the stored flag. It is not worked out here from the actions' own isAs results.
     */
    public boolean isAs() {
        return isAs;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShare() {
        return isShare;
    }

    public String getTime() {
        return time;
    }

    public String getUserID() {
        return userID;
    }

    public String getShareID() {
        return shareID;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public ExecuteBean getExecuteBean() {
        return executeBean;
    }

    public void setExecuteBean(ExecuteBean executeBean) {
        this.executeBean = executeBean;
    }

    public List<ExecuteBean> getExecuteList() {
        return executeList;
    }

    /**
     * Returns the live list rather than a copy, and it may be null.
     */
    public List<ActionBean> getActionList() {
        return actionList;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public String getBackup() {
        return backup;
    }
}
