/*
 * First-run import of the scenes shipped in res/raw: every raw resource stored as a .scd file
 * (a Gson JSON list of AutoBean) is added through AutoBeanSqlUtil.addList. The raw resources are
 * found by reflection on R$raw, so the app builds and runs with none; then nothing happens.
 */
package com.zenmeza.ycsmartscene.Util;

import android.content.Context;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

public class RawUtils {

    public static void getAllRawFile() {
        Context context = MyApp.getContext();
        Class<?> rawClass;
        try {
            rawClass = Class.forName(R.class.getName() + "$raw");
        } catch (ClassNotFoundException e) {
            // 没有raw资源
            return;
        }
        for (Field field : rawClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                continue;
            }
            try {
                int id = field.getInt(null);
                TypedValue value = new TypedValue();
                context.getResources().getValue(id, value, true);
                if (value.string == null || !value.string.toString().endsWith(".scd")) {
                    continue;
                }
                String json = FileUtils.readStream(context.getResources().openRawResource(id));
                List<AutoBean> list = new Gson().fromJson(json, new TypeToken<List<AutoBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    AutoBeanSqlUtil.getInstance().addList(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
