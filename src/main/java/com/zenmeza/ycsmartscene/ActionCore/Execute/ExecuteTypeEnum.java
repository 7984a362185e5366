/*
 * The kinds of trigger a scene can have. Each carries a display name, a detail line and an icon
 * drawable. ExecuteBean.type stores the constant's name (toString), and ExecuteSDK reads it back
 * with valueOf, so the names must not change.
 */
package com.zenmeza.ycsmartscene.ActionCore.Execute;

import com.zenmeza.ycsmartscene.R;

public enum ExecuteTypeEnum {
    Hand("手动执行", "点击指令或悬浮球时执行", R.drawable.exe_type_hand),
    Time("定时执行", "在设定的时间和星期执行", R.drawable.exe_type_time),
    NoticText("通知栏文字", "通知栏出现指定文字时执行", R.drawable.exe_type_notic),
    Battery("电量变化", "电量满足设定条件时执行", R.drawable.exe_type_battery),
    WifiState("wifi开关", "打开或关闭wifi时执行", R.drawable.exe_type_wifi_state),
    WifiNameCon("连接指定wifi", "连接到指定wifi时执行", R.drawable.exe_type_wifi_con),
    WifiNameDis("断开指定wifi", "与指定wifi断开时执行", R.drawable.exe_type_wifi_dis),
    BlueState("蓝牙开关", "打开或关闭蓝牙时执行", R.drawable.exe_type_blue_state),
    BlueNameCon("连接指定蓝牙", "连接到指定蓝牙设备时执行", R.drawable.exe_type_blue_con),
    BlueNameDis("断开指定蓝牙", "与指定蓝牙设备断开时执行", R.drawable.exe_type_blue_dis),
    GPS("GPS开关", "打开或关闭GPS时执行", R.drawable.exe_type_gps),
    Data("移动数据", "打开或关闭移动数据时执行", R.drawable.exe_type_data),
    Fly("飞行模式", "打开或关闭飞行模式时执行", R.drawable.exe_type_fly),
    EarPhone("耳机插拔", "插入或拔出耳机时执行", R.drawable.exe_type_ear),
    PowerState("电源插拔", "接入或断开电源时执行", R.drawable.exe_type_power),
    CallState("电话状态", "来电、去电或挂断电话时执行", R.drawable.exe_type_call_state),
    CallName("指定号码来电", "指定号码来电时执行", R.drawable.exe_type_call_name),
    Activity("页面切换", "切换到指定页面时执行", R.drawable.exe_type_activity);

    private String name;
    private String detail;
    private int img;

    ExecuteTypeEnum(String name, String detail, int img) {
        this.name = name;
        this.detail = detail;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public int getImg() {
        return img;
    }
}
