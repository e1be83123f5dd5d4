/*
 * Cycles a TextSwitcher through an array of strings. setTexts stores a non-empty array and shows
 * its first entry, and showNextText advances the shared index with wrap-around. Both go through
 * updateText, which hands the current entry to setText so the switcher swaps children using the
 * animations setAnimations installed. The constructor's factory builds each child TextView with
 * start gravity, 25sp text and a fixed colour.
 */
package com.example.cleanappcoldmerge.view.wifispeed;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class AdvTextSwitcher extends TextSwitcher {

    private Context context;
    /**
     * Starts empty so showNextText does nothing until setTexts supplies entries.
     */
    private String[] texts = new String[] {};
    private int currentIndex;

    /**
     * 分别定义每一个View 消失和出现时需显示的方式
     * @param inId
     * @param outId
     */
    public void setAnimations(int inId, int outId) {
        // Loads both animations with the context saved by the constructor; the in animation plays
        // on the incoming view and the out animation on the outgoing one.
        Animation inAnimation = AnimationUtils.loadAnimation(context, inId);
        Animation out = AnimationUtils.loadAnimation(context, outId);
        setInAnimation(inAnimation);
        setOutAnimation(out);
    }

    /**
     * 设置文字
     * @param texts
     */
    public void setTexts (String[] texts) {
        // An empty array is ignored, leaving the previous texts and index in place.
        if(texts.length>0) {
            this.texts = texts;
            this.currentIndex = 0;
            updateText();
        }
    }

    //显示下一条文字
    public void showNextText() {
        if(this.texts.length>0) {
            //下一条如果是结尾则从0开始
            if(this.currentIndex<this.texts.length-1) {
                this.currentIndex += 1;
            } else {
                this.currentIndex =0;
            }
            updateText();
        }
    }

    private void updateText() {
        this.setText(this.texts[this.currentIndex]);
    }

    public void setCallback (Callback callback) {

    }

    interface Callback {

    }

    public AdvTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(AdvTextSwitcher.this.context);
                textView.setGravity(Gravity.START | Gravity.LEFT);
                //字号
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                //颜色
                textView.setTextColor(Color.parseColor("#ffffffff"));
                return textView;
            }
        });
    }
}
