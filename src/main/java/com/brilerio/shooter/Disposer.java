package com.brilerio.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.GameApp;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.SoundEffect;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.SpriteFrame;

/**
 * Static helpers for releasing assets. Calls made off the main thread hand the dispose to the
 * render thread with Gdx.app.postRunnable and block until it has run.
 */
public class Disposer {

    /**
     * A single flag is shared by every waiting dispose.
     */
    private static volatile boolean glDone = false;
    /* Textures/graphical assets */
    public static void disposeTextures(Bitmap[] textures) {
        // A null array does nothing. Null elements are skipped by disposeTexture.
        if(textures == null) {
            return;
        }
        for(int index = 0; index < textures.length; index++) {
            disposeTexture(textures[index]);
        }
        // Return from disposeTextures function
        return;
    }

    /**
     * Clears the shared flag.
     */
    public static void reset() {
        glDone = false;
    }

    public static void disposeTexture(final Bitmap texture) {
        if(texture != null) {
            // Off the render thread, queue the dispose and wait for it
            if(Thread.currentThread().getId() != GameApp.mainThreadId) {
                synchronized(Disposer.class) {
                    // The flag is cleared before posting, so the wait cannot see a true left over from
                    // an earlier dispose.
                    glDone = false;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            texture.dispose();
                            glDone = true;
                        }
                    });
                    // The caller polls every 5 ms and blocks until the render thread has run the
                    // runnable.
                    while(!glDone){
                        Clock.sleep(5);
                    }
                }
            } else {
                texture.dispose();
            }
        }
        return;
    }
    public static void disposeRegions(SpriteFrame[] frames) {
        if(frames == null) {
            return;
        }
        // Iterate through frames and call disposeRegion for each frame
        for(int index = 0; index < frames.length; index++) {
            disposeRegion(frames[index]);
        }
        // Return from disposeRegions function
        return;
    }
    public static void disposeRegion(SpriteFrame frame) {
        // Check if frame is null
        if(frame == null || frame.region == null) {
            return;
        }
        // Otherwise attempt to dispose resource
        disposeTexture(frame.region);
        // Return from disposeRegion function
        return;
    }

    /* Vector objects */
    public static void disposeRect(Vector3 disposeRect) {
        return;
    }

    /* Spine skeletal assets */
    public static void disposeAsset(final SpineSkeleton asset) {
        // Check if asset is null
        if(asset != null) {
            // Off the render thread, queue the dispose and wait for it
            if(Thread.currentThread().getId() != GameApp.mainThreadId) {
                synchronized(Disposer.class) {
                    glDone = false;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            asset.dispose();
                            glDone = true;
                        }
                    });
                    while(!glDone){
                        Clock.sleep(5);
                    }
                }
            } else {
                asset.dispose();
            }

        }
        return;
    }
    public static void disposeAtlas(final TextureAtlas atlas)
    {
        // Check if atlas is null
        if(atlas == null) {
            return;
        }
        // Off the render thread, queue the dispose and wait for it
        if(Thread.currentThread().getId() != GameApp.mainThreadId) {
            synchronized(Disposer.class) {
                glDone = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        atlas.dispose();
                        glDone = true;
                    }
                });
                while(!glDone){
                    Clock.sleep(5);
                }
            }
        } else {
            atlas.dispose();
        }
        return;
    }
    public static void disposeSkeleton(SkeletonData skeleton) {
        return;
    }

    /* Sound effects */
    public static void disposeNow(SoundEffect sound) {
        // Check if sound effect is null
        if(sound == null) {
            return;
        }
        // Unload sound effect
        sound.unload();
        // Return from disposeNow function
        return;
    }

    /* Particle effects */
    public static void disposeUnit(ParticleEffect effect) {
        return;
    }

}
