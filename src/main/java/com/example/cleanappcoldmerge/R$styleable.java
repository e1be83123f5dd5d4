package com.example.cleanappcoldmerge;

/**
 * 自定义控件的属性数组, 取自应用资源 com.qingli.ds.clear.R.styleable.
 */
public final class R$styleable {

    private R$styleable() {
    }
}
