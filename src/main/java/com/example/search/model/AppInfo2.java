package com.example.search.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 已安装的应用（搜索与侧边栏用），由 AppsProvider 提供
 */
public final class AppInfo2 {
    /** 用于搜索匹配的名称 */
    public CharSequence title;
    /** 显示的名称 */
    public CharSequence label;
    public Drawable icon;
    /** 启动应用的 Intent */
    public Intent intent;
    public String packageName;
    /** 应用名称 */
    public String name;
}
