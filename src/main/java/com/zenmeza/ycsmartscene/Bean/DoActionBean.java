/*
 * Event asking MyApp to run one action on its own, outside any scene.
 */
package com.zenmeza.ycsmartscene.Bean;

import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;

public class DoActionBean {
    private ActionBean actionBean;

    public DoActionBean(ActionBean actionBean) {
        this.actionBean = actionBean;
    }

    public ActionBean getActionBean() {
        return actionBean;
    }
}
