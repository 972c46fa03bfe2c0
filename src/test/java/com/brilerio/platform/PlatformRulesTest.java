/*
 * Checks platform rules under Robolectric. An id registered before the game starts keeps its name
 * afterwards and is the same id in Clock, SpriteAnimations and ActorAnimations. Random ranges
 * include the lower bound but not the upper. hashUuid gives a stable lowercase UUID-shaped string.
 * A skeleton's bounds move with it once it is updated.
 */
package com.brilerio.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilerio.shooter.GameConfig;
import com.brilerio.standin.Phone;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the animations, hit boxes and random spawns rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {

  @Test
  public void namesAndIdsAreOneRegistryThatSurvivesTheStart() {
    // The name is registered before Phone.start(), and it must still resolve after 30 frames.
    int id = Clock.idOf("registeredBeforeTheStart");
    Phone.start().frames(30);
    assertEquals("registeredBeforeTheStart", Clock.nameOf(id));
    assertEquals(id, SpriteAnimations.idOf("registeredBeforeTheStart"));
    assertEquals(id, ActorAnimations.idOf("registeredBeforeTheStart"));
    assertEquals("hitBig", Clock.nameOf(GameConfig.hitBig));
    // Hashing a name that was never passed to idOf gives an id with no name.
    assertNull(Clock.nameOf(Clock.hash("neverRegistered")));
  }

  @Test
  public void randomRangesIncludeTheLowerBoundOnlyAndUuidsAreStable() {
    Phone.start();
    Set<Integer> ints = new HashSet<>();
    for (int i = 0; i < 500; i++) {
      ints.add(Clock.randomInt(3, 6));
      float f = Clock.random(1f, 2f);
      assertTrue(f >= 1f && f < 2f);
    }
    // Across 500 draws only 3, 4 and 5 appear, so the upper bound 6 is never returned.
    assertEquals(Set.of(3, 4, 5), ints);

    String uuid = Clock.hashUuid("2323171723");
    assertEquals(uuid, Clock.hashUuid("2323171723"));
    assertNotEquals(uuid, Clock.hashUuid("2323171724"));
    // The same input always gives the same string, in 8-4-4-4-12 lowercase hex groups.
    assertTrue(uuid, uuid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
  }

  @Test
  public void hitBoxesFollowTheSkeleton() {
    Phone.start();
    // Built with no owning game object, so the skeleton stays where it is set directly.
    SpineSkeleton spine = new SpineSkeleton("Images/GameObjects/Players/YoungBuck", "skeleton", 1f, (com.brilerio.engine.GameObject) null);
    spine.update();
    assertNotNull(spine.bounds.containsPoint(0, 0));
    assertTrue(spine.bounds.aabbContainsPoint(0, 0));
    float minX = spine.bounds.getMinX(), maxY = spine.bounds.getMaxY();

    // The bounds only follow the new position after update() runs, and then every edge shifts by
    // the same 300, 200 offset.
    spine.skeleton.setPosition(300, 200);
    spine.update();
    assertNotNull(spine.bounds.containsPoint(300, 200));
    assertNull(spine.bounds.containsPoint(0, 0));
    assertTrue(spine.bounds.aabbContainsPoint(300, 200));
    assertFalse(spine.bounds.aabbContainsPoint(0, 0));
    assertEquals(minX + 300, spine.bounds.getMinX(), 0.01f);
    assertEquals(maxY + 200, spine.bounds.getMaxY(), 0.01f);
  }
}
