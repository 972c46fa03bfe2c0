package com.brilerio.shooter.controls;

/**
 * Receives button events from a TouchControl; calls are skipped while no listener is set.
 */
public interface TouchListener {
    
    /**
     * Called when the jump button is initially touched
     */
    public void onJumpPressed();
    
    /**
     * Called when the jump button is released
     */
    public void onJumpReleased();
    
    /**
     * Called when the shoot button is touched
     */
    public void onShootPressed();
    
    /**
     * Called when the shoot button is released
     */
    public void onShootReleased();
    
    public void onMoveStart();
    
    public void onMoveStop();

}
