package com.zenmeza.ycsmartscene;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.FileProvider;

import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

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
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Shared steps for the Robolectric tests. Robolectric makes a new MyApp for every test while
 * static state (EventBus's default bus among it) lives on, so each test starts on a fresh bus
 * that holds only the current MyApp.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void freshState() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        EventBus.getDefault().register(MyApp.getInstance());
        // the scene store keeps its database helper across tests: give this test a database of its own
        Field helper = AutoBeanSqlUtil.class.getDeclaredField("mDbHelper");
        helper.setAccessible(true);
        SQLiteOpenHelper old = (SQLiteOpenHelper) helper.get(AutoBeanSqlUtil.getInstance());
        if (old != null) {
            old.close();
        }
        helper.set(AutoBeanSqlUtil.getInstance(), null);
        AutoBeanSqlUtil.getInstance().initDbHelp(RuntimeEnvironment.getApplication());
        // FileProvider caches the roots of the first test's files dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The app as its start leaves it once the agreement is accepted: a fresh state, MyApp.init run,
     * and debuggable so that MainActivity opens behind its signature check.
     */
    public static void startedApp() throws Exception {
        freshState();
        markDebuggable();
        MyApp.getInstance().init();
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

    /** Waits for the background tasks queued so far (BackgroundExecutor runs them in order), then idles. */
    public static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        idle();
    }

    /** Idles the main looper until the condition holds, for work that runs on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long start = System.currentTimeMillis();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() - start < 10000);
            Thread.sleep(10);
            idle();
        }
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
