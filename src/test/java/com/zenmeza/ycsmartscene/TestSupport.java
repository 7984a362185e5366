package com.zenmeza.ycsmartscene;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Bean.SQL.ExecuteBean;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Shared steps for the Robolectric tests. Robolectric makes a new MyApp for every test while
 * static state (EventBus's default bus among it) lives on, so each test starts on a fresh bus
 * that holds only the current MyApp.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void freshBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        EventBus.getDefault().register(MyApp.getInstance());
    }

    /** Tests that open MainActivity begin behind its signature check, as a debug build does. */
    public static void markDebuggable() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** Runs what background threads posted to the main looper. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Sets VIP the way a finished purchase would; only tests do this (the billing stand-in answers unpaid). */
    public static void setVip(boolean vip) {
        RuntimeEnvironment.getApplication().getSharedPreferences("yy_pay_sdk", Context.MODE_PRIVATE)
                .edit().putBoolean("vip", vip).commit();
    }

    public static ActionBean action(String id, ActionEnum actionEnum, int delay, boolean ms, int sort, DetailBean detail) {
        return new ActionBean(id, actionEnum, actionEnum.getActionName(), actionEnum.getActionRemark(), delay, ms, sort,
                "", true, false, detail);
    }

    public static ExecuteBean trigger(ExecuteTypeEnum type, String json) {
        return new ExecuteBean(type.toString(), type.getName(), type.getDetail(), json, true);
    }

    /** Stores a scene built the way AddSceneActivity.saveData builds one. */
    public static AutoBean scene(String autoID, String name, ExecuteBean trigger, ActionBean... actions) {
        AutoBean bean = new AutoBean(null, autoID, "", name, "", "", "", "", 1, false, true, false, "", "", "", 1,
                trigger, null, Arrays.asList(actions), true, "");
        AutoBeanSqlUtil.getInstance().add(bean);
        return bean;
    }
}
