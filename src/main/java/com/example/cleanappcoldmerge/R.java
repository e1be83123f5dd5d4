package com.example.cleanappcoldmerge;

/**
 * 旧包名下的资源入口: 几个自定义控件经它读取 styleable 属性.
 * styleable 是字段而非内部类, 以免与本包的 R$drawable / R$styleable 类同名冲突.
 */
public final class R {

    public static final R$styleable styleable = null;

    private R() {
    }
}
