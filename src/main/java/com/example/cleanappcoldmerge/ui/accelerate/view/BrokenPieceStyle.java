package com.example.cleanappcoldmerge.ui.accelerate.view;

import android.graphics.Region;

/**
 * 碎裂效果的参数
 */
public class BrokenPieceStyle {

    /** 不为 null 时碎片只画在这块区域内 */
    public Region clipRegion;

    /** 从裂点向外的裂纹条数, 即碎片数 */
    public int complexity = 12;

    /** 碎片下落的时长 (ms) */
    public long duration = 1000;
}
