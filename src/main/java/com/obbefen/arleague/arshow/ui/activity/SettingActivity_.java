package com.obbefen.arleague.arshow.ui.activity;

/**
 * 个人信息设置界面的另一个名字，与 SettingActivity 是同一个界面
 */
public class SettingActivity_ extends SettingActivity {
}
