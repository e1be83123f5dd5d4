/*
 * Hands out one shared CleanPicCacheEngine. The first getInstance call builds it through
 * CleanPicCacheEngine.Builder with debug off, and every later call returns the same object.
 * Creation runs under the PicCleanManager class lock, so concurrent first calls build it once.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

public class PicCleanManager {

    private static CleanPicCacheEngine instance;

    private PicCleanManager() {
    }

    public static CleanPicCacheEngine getInstance() {
        synchronized (PicCleanManager.class) {
            synchronized (PicCleanManager.class) {
                if (instance == null) {
                    synchronized (CleanPicCacheEngine.class) {
                        if (instance == null) {
                            CleanPicCacheEngine.Builder builder = new CleanPicCacheEngine.Builder();
                            builder.setDebug(false);
                            instance = builder.build();
                        }
                    }
                }
                return instance;
            }
        }
    }
}
