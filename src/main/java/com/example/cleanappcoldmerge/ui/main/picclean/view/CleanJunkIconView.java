/*
 * Shows eight icon bitmaps drifting downward inside a fixed area, each fading in as it falls and
 * wrapping back to the top with a new horizontal position once it passes the bottom. init reads
 * three pixel sizes from resources, loads the bitmaps at itemSize square and builds one Particle
 * per bitmap. Each onDraw draws every particle at its current alpha and then calls its update, so
 * positions move exactly one step per drawn frame. Nothing in this class calls invalidate, so the
 * icons move only when something else redraws the view. release recycles the shared bitmaps;
 * drawing then skips them while their positions keep advancing.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.ImageUtil;
import android.util.AttributeSet;
import android.view.View;

import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CleanJunkIconView extends View {
    private String TAG = getClass().getSimpleName();

    List<Particle> particles = new ArrayList<>();
    List<Bitmap> bitmaps = new ArrayList<>();
    int itemSize;
    //左右浮动范围(从一边到另一边的宽度)
    int areaWidth   = 0;
    //上下浮动范围(从一边到另一边的高度)
    int areaHeight   = 0;
    //下落速度
    int speed=0;
    Paint bitmapPaint;
    Paint strokePaint;

    Random random = new Random();
    Matrix matrix = new Matrix();

    Camera camera = new Camera();
    ValueAnimator  animator;
    /**
     * Per-icon state; update reads the outer view's speed and areaHeight, so particles only work
     * attached to a constructed view.
     */
    public class Particle{
        public Bitmap bitmap;
        public int x;
        public int y = 0;
        public int alpha = 0;

        public float scale = 0.5f;
        public void update(){
            // Falls by speed pixels per frame; once past areaHeight the icon restarts at the
            // height DisplayUtil.Ϳ returns for 20.0F, at a fresh x and fully transparent.
            y += speed;
            if(y>areaHeight){
                y = DisplayUtil.Ϳ(20.0F);
                randomizeX(this);
                alpha = 0;
                scale = 0.5f;
            }
            // Alpha climbs 5 per frame, so a wrapped icon takes 51 frames to go from 0 to fully
            // opaque 255.
            alpha+=5;
            if(alpha>255){
                alpha=255;
            }
            // Scale grows 0.05 per frame from 0.5, reaching the cap of 1 after 10 frames.
            scale+=0.05f;
            if(scale>= 1){
                scale = 1;
            }
        }
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.WHITE);
        bitmapPaint.setFilterBitmap(true);

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);

    }
    public CleanJunkIconView(Context context) {
        super(context);
        init(null,0);
    }

    private void drawParticles(Canvas canvas){
        for(int i=0;i<particles.size();i++){
            Particle p = particles.get(i);
            // A recycled bitmap is skipped, but update still runs below so the motion continues
            // after release.
            if(!p.bitmap.isRecycled()){
                // The single paint is shared by all icons, so its alpha is set again before each
                // draw.
                bitmapPaint.setAlpha(p.alpha);
                canvas.drawBitmap(p.bitmap,p.x ,p.y,bitmapPaint);
            }

            // Updating after drawing means the first frame shows the starting position chosen in
            // createParticles.
            p.update();
        }
    }

    private void init(AttributeSet attrs, int defStyle) {
        initPaints();
        // The sizes must be read before the bitmaps are loaded (scaled to itemSize) and before
        // createParticles, which randomizes within areaWidth and areaHeight.
        itemSize = getContext().getResources().getDimensionPixelSize(R.dimen.dj);
        areaWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dk);
        areaHeight =  getContext().getResources().getDimensionPixelSize(R.dimen.di);;
        speed= DisplayUtil.Ϳ(3.0F);

        bitmaps.add(ImageUtil.ԭ(getContext(),R.drawable.k,itemSize,itemSize));
        bitmaps.add(ImageUtil.ԭ(getContext(),R.drawable.l,itemSize,itemSize));
        bitmaps.add(ImageUtil.ԭ(getContext(),R.drawable.m,itemSize,itemSize));
        bitmaps.add(ImageUtil.ԭ(getContext(),R.drawable.n,itemSize,itemSize));
        bitmaps.add(ImageUtil.ԭ(getContext(),R.drawable.o,itemSize,itemSize));
        bitmaps.add(ImageUtil.ԭ(getContext(),R.drawable.p,itemSize,itemSize));
        bitmaps.add(ImageUtil.ԭ(getContext(),R.drawable.q,itemSize,itemSize));
        bitmaps.add(ImageUtil.ԭ(getContext(),R.drawable.r,itemSize,itemSize));

        createParticles();
    }

    private void createParticles(){
        // The guard keeps a repeated call from adding a second set; particle i takes bitmap i, so
        // at least eight bitmaps must be loaded.
        if(particles.size()<8){
            for (int i=0;i<8;i++){
                Particle particle = new Particle();
                particle.bitmap = bitmaps.get(i);

                // Starting heights are random in [0, areaHeight) plus an offset, so icons begin
                // spread out rather than in one row; nextInt needs areaHeight above zero.
                particle.y= random.nextInt(areaHeight) + DisplayUtil.Ϳ(10.0F);
                randomizeX(particle);
                particles.add(particle);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawParticles(canvas);
    }

    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void randomizeX(Particle particle) {
        // x lies in [0, areaWidth - itemSize), keeping the icon's right edge inside the area;
        // areaWidth must exceed itemSize or nextInt throws IllegalArgumentException.
        particle.x =  random.nextInt(areaWidth-itemSize);
    }

    public CleanJunkIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CleanJunkIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void release() {
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        if(animator!=null){
            animator.cancel();
            animator = null;
        }
    }
}
