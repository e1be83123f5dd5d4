/*
 * Holds one circle's position, draw radius and remaining distance. Each advance call subtracts
 * decrement from distance and pulls each nonzero coordinate toward the origin in proportion, and
 * does nothing once distance is no longer positive.
 */
package com.example.cleanappcoldmerge.view.video;

import java.util.UUID;

public class Bubble {

    public int decrement;
    public float distance;
    public float initialDistance;
    public float radius;
    public float centerX;
    public float centerY;
    public String bubbleId = UUID.randomUUID().toString();

    public Bubble() {
    }

    public String toString() {
        return "CleanBubble{id='" + this.bubbleId + "', cx=" + this.centerX + ", cy=" + this.centerY + ", radius=" + this.radius + ", distance=" + this.distance + ", decrement=" + this.decrement + '}';
    }

    /**
     * Example: centerX 300, distance 500 and decrement 12 give distance 488 and centerX 300 -
     * 300/488*12 ≈ 292.6; the scaling uses the already reduced distance.
     */
    public void advance() {
        if (this.distance > 0.0f) {
            this.distance -= this.decrement;
            if (Math.abs(this.centerX) > 0.0f) {
                float f = this.centerX;
                this.centerX = f - ((f / this.distance) * this.decrement);
            }
            if (Math.abs(this.centerY) > 0.0f) {
                float f2 = this.centerY;
                this.centerY = f2 - ((f2 / this.distance) * this.decrement);
            }
        }
    }
}
