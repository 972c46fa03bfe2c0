package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameManager;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.PlatformUtils;

/**
 * Keeps one bar's state in static fields, so only one boss bar exists at a time.
 */
public class HealthBar {

  /**
   * Utility class that renders a boss health bar UI element.
   *
   * The bar smoothly interpolates toward the current boss health value
   * so damage changes appear gradual rather than instantaneous.
   *
   * This class contains only static rendering and state logic.
   */

  /** Currently tracked boss identifier. */
  private static int barId;

  /** Maximum health value used to scale the bar. */
  private static float maxValue;

  /**
   * Animated display value used to visually interpolate health changes.
   * 
   * This prevents abrupt drops and creates smoother feedback.
   */
  private static float displayValue;

  /** Bar dimensions */
  private static final int width = 300;
  private static final int height = 10;

  /** Screen position of the bar */
  private static final int barX = (int) (GameManager.screenWidth * .43f - 150.0f);
  private static final int barY = GameManager.screenHeight - 40;

  /**
   * Initializes tracking values for a boss.
   *
   * @param id    Unique identifier of the boss.
   * @param max   Maximum health value used for scaling the bar.
   */
  public static void setValues(int id, int max) {
    barId = id;
    maxValue = max;
    displayValue = maxValue;
  }

  /**
   * Draws the health bar UI element.
   *
   * The bar represents the boss's health relative to its maximum value.
   *
   * Visual features:
   * - Background bar
   * - Filled health bar
   * - Smooth interpolation between health states
   *
   * @param sb         SpriteBatch used for rendering.
   * @param currentHP  Current boss health.
   */
  public static void draw(PolygonSpriteBatch sb, int currentHP) {

    // Remove the bar once health is depleted
    if (displayValue <= 0) {
      clear();
      return;
    }

    // Smoothly interpolate display health toward actual health
    float lerpFactor = 0.1f;
    displayValue = PlatformUtils.lerp(displayValue, currentHP, lerpFactor);

    // Health is whole numbers, so under one point of a depleted boss counts as empty
    if (currentHP <= 0 && displayValue < 1) {
      displayValue = 0;
    }

    // Never display less than the current health
    if (displayValue < currentHP) {
      // Drops ease in, but a rise jumps straight to the new health.
      displayValue = currentHP;
    }

    // Draw background bar
    Bitmap.draw(sb, barX, barY - 5, width, height, 0, 0, 0, 255);

    // Calculate displayed health width
    int healthWidth = (int) (displayValue * width / maxValue);

    // Draw foreground health bar
    Bitmap.draw(sb, barX + 2, barY - 5 + 2, Math.max(0, healthWidth - 4), height - 4, 255, 216, 0, 255);
  }

  /**
   * Clears all health bar tracking values.
   *
   * Called when a boss is defeated.
   */
  private static void clear() {

    barId = 0;
    maxValue = 0;
    displayValue = 0;
  }
}
