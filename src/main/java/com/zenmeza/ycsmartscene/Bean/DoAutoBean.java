/*
 * Command event for a scene: type is one of ActionData.DOAUTO_TYPE_* (101 start, 102 pause,
 * 103 resume, 104 stop); autoBean is the scene to start and may be null for the other codes.
 */
package com.zenmeza.ycsmartscene.Bean;

import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;

public class DoAutoBean {
    private int type;
    private AutoBean autoBean;

    public DoAutoBean(int type, AutoBean autoBean) {
        this.type = type;
        this.autoBean = autoBean;
    }

    public int getType() {
        return type;
    }

    public AutoBean getAutoBean() {
        return autoBean;
    }
}
