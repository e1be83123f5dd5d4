/*
 * Carries a source title, a video size and a type code as a plain event object, and toString lists
 * all three for logging. Values go in through setters; videoType has a setter but no getter in
 * this class.
 */
package com.example.cleanappcoldmerge.bean.video;

public class MobileVideoBusEvent {
    private String fromSource;//来源标题
    private long videoSize;//视频大小
    private int videoType;

    @Override
    public String toString() {
        return "MobileVideoBusEvent{" +
                "videoType=" + videoType +
                ", videoSize=" + videoSize +
                ", fromSource='" + fromSource + '\'' +
                '}';
    }

    public String getFromSource() {
        return fromSource;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
