package com.brilerio.shooter.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.brilerio.engine.StageManager;
import com.brilerio.platform.Storage;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.HelpView;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.MenuView;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.standin.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 44–47: touch, on-screen controls, keyboard and gamepad, from AndroidLauncher's start. */
@RunWith(RobolectricTestRunner.class)
public class InputJobsTest {
  static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;

  private Phone phone;
  private InputDevice pad;
  private GameplayScreen level;

  /** Starts the app and waits for the menu. */
  private void menu() {
    phone = Phone.start().until(MenuView.class, 6);
    assertTrue(phone.screen() instanceof MenuView);
  }

  /** Level 1 of mission Alpha, entered as Play and the level select do; returns once the player has landed. */
  private void level() {
    MapTheme.useAltTiles = false;
    Player.resetStatics();
    GameController.sessionCounter = 1;
    LevelSelectScreen.selectedLevel = 1;
    GameController.requestView(202);
    phone.until(GameplayScreen.class, 10);
    level = (GameplayScreen) phone.screen();
    for (int i = 0; i < 10 * Phone.FPS && !level.player.onGround; i++) phone.frame();
    assertTrue("the player lands", level.player.onGround);
  }

  /** A second gun (the machine gun, item 12, weapon 503), bought and equipped as the purchase popup does. */
  private static void secondGun() {
    ShopManager.addXp(15000);
    ShopManager.buyItem(12, null);
    ShopManager.markFlag("Mg");
    ShopManager.toggleEquip(12, 503);
  }

  private float x() {
    return level.player.position.x;
  }

  /** Plays frames until a player shot (type tag 500) is in the world, for at most 1 s. */
  private boolean fires() {
    for (int i = 0; i < Phone.FPS; i++) {
      phone.frame();
      for (int k = 0; k < StageManager.gameObjects.size(); k++) {
        if (StageManager.gameObjects.get(k).width == 500) return true;
      }
    }
    return false;
  }

  /** Lets the player come down from a jump. */
  private void land() {
    for (int i = 0; i < 3 * Phone.FPS && !level.player.onGround; i++) phone.frame();
  }

  private void assertMovesRight() {
    float x0 = x();
    phone.frames(15);
    assertEquals(360f, level.heading, 0);
    assertTrue("moves right from " + x0 + " to " + x(), x() > x0 + 10);
  }

  private void assertStands() {
    phone.frame();
    float x0 = x();
    phone.frames(5);
    assertEquals(0f, level.heading, 0);
    assertEquals(x0, x(), 0.01);
  }

  private void assertJumps() {
    assertTrue("jumps", level.player.velocity.y < 0 && !level.player.onGround);
  }

  /**
   * Job 44. A screen of twice the density: the window is 1600x960 pixels, and GameApp scales touches by the size
   * resize() gave it, so the menu gets them in its 800x480 coordinates.
   */
  @Test
  @Config(qualifiers = "w800dp-h480dp-land-xhdpi")
  public void tapInWindowPixelsReachesScreenIn800x480() {
    menu();
    phone.driver.surface(1600, 960);
    phone.seconds(2.5);
    phone.tap(400, 270).until(HelpView.class, 3);
    assertTrue("window (400,270) is game (200,135), where the menu has nothing", phone.screen() instanceof MenuView);
    phone.tap(800, 540).until(HelpView.class, 3);
    assertTrue("window (800,540) is game (400,270), the help button", phone.screen() instanceof HelpView);
  }

  /**
   * Job 45. The joystick (the default) fires, moves, looks up and jumps; its edited jump button place is stored.
   * The D-pad, chosen by the stored setting, moves; a finger dragged off the screen from its arrow releases it.
   */
  @Test
  public void joystickAndDpadMoveJumpFireAndKeepTheirEditedPlaces() {
    menu();
    level();
    assertTrue("the joystick by default", GameController.joystickSelected);
    phone.touch(DOWN, 550, 400);
    assertTrue("fire button shoots", fires());
    phone.touch(UP, 550, 400);
    phone.touch(DOWN, 170, 400);
    assertMovesRight();
    phone.touch(UP, 170, 400);
    assertStands();
    phone.touch(DOWN, 120, 375).frames(2);
    assertEquals("stick up looks up", GameConfig.gunUp, level.player.board.width);
    phone.touch(UP, 120, 375);
    phone.touch(DOWN, 725, 400);
    assertJumps();
    phone.touch(UP, 725, 400);
    land();

    // Pause (II), CONTROLS, drag the jump button, DONE: the place is stored.
    phone.tap(774, 24);
    assertEquals(GameplayScreen.STATE_PAUSED, GameplayScreen.screenState);
    phone.tap(400, 187).drag(725, 400, 700, 300).tap(400, 30);
    assertEquals("700.0", Storage.read("jumpPositionX"));
    assertEquals("300.0", Storage.read("jumpPositionY"));

    // The D-pad, chosen by the stored setting on the next start; it reads the jump button's stored place.
    Storage.write("isJoyStickSelected", "false");
    menu();
    level();
    phone.touch(DOWN, 250, 350);
    assertMovesRight();
    phone.touch(MOVE, 250, 500);
    assertStands();
    phone.touch(UP, 250, 500);
    phone.touch(DOWN, 100, 230).frames(2);
    assertEquals("the upper arrow looks up", GameConfig.gunUp, level.player.board.width);
    phone.touch(UP, 100, 230);
    phone.touch(DOWN, 700, 300);
    assertJumps();
  }

  /** Job 46. Keys S, arrows and A fire, move, look up and jump; number keys and M switch guns. */
  @Test
  public void keysMoveJumpFireAndSwitchGuns() {
    menu();
    secondGun();
    level();
    phone.keyDown(KeyEvent.KEYCODE_S);
    assertTrue("S fires", fires());
    phone.keyUp(KeyEvent.KEYCODE_S);
    phone.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertMovesRight();
    phone.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertStands();
    phone.keyDown(KeyEvent.KEYCODE_DPAD_UP).frames(2);
    assertEquals("up looks up", GameConfig.gunUp, level.player.board.width);
    phone.keyUp(KeyEvent.KEYCODE_DPAD_UP);
    phone.keyDown(KeyEvent.KEYCODE_A);
    assertJumps();
    phone.keyUp(KeyEvent.KEYCODE_A);
    land();

    // The machine gun, equipped last, is in hand. 1 opens the gun switcher, 2 picks its first slot (the
    // pistol); 5 (the fourth slot, beyond a loadout of two) is ignored; M steps to the next gun.
    assertEquals(503, level.player.currentWeapon);
    phone.key("1").seconds(1);
    phone.key("2").frames(2);
    assertEquals(502, level.player.currentWeapon);
    phone.key("5").frames(2);
    assertEquals(502, level.player.currentWeapon);
    phone.key("M").frames(2);
    assertEquals(503, level.player.currentWeapon);
  }

  /**
   * Job 47. Gamepad X fires, B jumps, L1 switches gun; the stick and hat move, look up and duck beyond their
   * flat zone, and release on return to centre.
   */
  @Test
  public void gamepadButtonsAndSticksPlay() {
    menu();
    secondGun();
    level();
    phone.keyDown(KeyEvent.KEYCODE_BUTTON_X);
    assertTrue("X fires", fires());
    phone.keyUp(KeyEvent.KEYCODE_BUTTON_X);
    phone.keyDown(KeyEvent.KEYCODE_BUTTON_B);
    assertJumps();
    phone.keyUp(KeyEvent.KEYCODE_BUTTON_B);
    land();
    phone.key("BUTTON_L1").frames(2);
    assertEquals("L1 switches from the machine gun to the next gun", 502, level.player.currentWeapon);

    // A gamepad whose axes have a flat zone of 0.1 around centre.
    InputDevice.Builder builder = new InputDevice.Builder().setId(7).setName("pad")
        .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
    for (int axis : new int[] {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_HAT_X,
        MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ}) {
      builder.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0);
    }
    pad = builder.build();

    stick(MotionEvent.AXIS_X, 0.05f);
    assertStands();
    stick(MotionEvent.AXIS_X, 0.8f);
    assertMovesRight();
    stick(MotionEvent.AXIS_X, 0);
    assertStands();
    stick(MotionEvent.AXIS_HAT_X, 1);
    assertMovesRight();
    stick(MotionEvent.AXIS_HAT_X, 0);
    assertStands();
    stick(MotionEvent.AXIS_Y, -0.8f);
    phone.frames(2);
    assertEquals("stick up looks up", GameConfig.gunUp, level.player.board.width);
    stick(MotionEvent.AXIS_Y, 0);
    assertStands();
    stick(MotionEvent.AXIS_Y, 0.8f);
    phone.frames(2);
    assertEquals("stick down ducks", GameConfig.gunCrouch, level.player.board.width);
    stick(MotionEvent.AXIS_Y, 0);
    assertStands();
  }

  /** Job 45. On the D-pad, a finger resting on the jump button after landing drags without jumping again. */
  @Test
  public void dpadJumpButtonHeldJumpsOnce() {
    menu();
    Storage.write("isJoyStickSelected", "false");
    menu();
    level();
    phone.touch(DOWN, 725, 400);
    assertJumps();
    land();
    assertTrue("the player lands", level.player.onGround);
    phone.touch(MOVE, 726, 401).frames(2);
    assertTrue("a resting finger does not jump again", level.player.onGround);
    phone.touch(UP, 726, 401);
  }

  /** Job 45. A shoot button edited over the stick: one finger down and up there stops firing on lift. */
  @Test
  public void shootButtonOverTheStickStopsFiringOnLift() {
    menu();
    Storage.write("shootPositionX", "120.0");
    Storage.write("shootPositionY", "400.0");
    level();
    assertTrue("the joystick by default", GameController.joystickSelected);
    phone.touch(DOWN, 120, 400);
    assertTrue("the button over the stick shoots", fires());
    phone.touch(UP, 120, 400).seconds(3);
    assertFalse("lifting the finger stops fire", fires());
  }

  /**
   * Job 47. A stick swung from up straight to down, then centred, stands; so does a pad with only a stick (no
   * hat, Z or RZ) held inside its flat zone.
   */
  @Test
  public void gamepadStickSwungAcrossOrWithoutHatStands() {
    menu();
    level();
    pad = pad(MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y,
        MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ);
    stick(MotionEvent.AXIS_Y, -0.8f);
    phone.frames(2);
    assertEquals("stick up looks up", GameConfig.gunUp, level.player.board.width);
    stick(MotionEvent.AXIS_Y, 0.8f);
    stick(MotionEvent.AXIS_Y, 0);
    assertStands();

    pad = pad(MotionEvent.AXIS_X, MotionEvent.AXIS_Y);
    stick(MotionEvent.AXIS_X, 0.05f);
    assertStands();
  }

  /** A gamepad with only the given axes, each with a flat zone of 0.1 around centre. */
  private static InputDevice pad(int... axes) {
    InputDevice.Builder builder = new InputDevice.Builder().setId(7).setName("pad")
        .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
    for (int axis : axes) builder.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0);
    return builder.build();
  }

  /** One axis of the gamepad moved to a value, sent as the device sends it. */
  private void stick(int axis, float value) {
    MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
    properties[0].id = 0;
    MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
    coords[0].setAxisValue(axis, value);
    long t = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(t, t, MOVE, 1, properties, coords, 0, 0, 1f, 1f, pad.getId(), 0,
        InputDevice.SOURCE_JOYSTICK, 0);
    shadowOf(e).setDevice(pad);
    phone.activity.dispatchGenericMotionEvent(e);
    e.recycle();
    phone.frame();
  }
}
