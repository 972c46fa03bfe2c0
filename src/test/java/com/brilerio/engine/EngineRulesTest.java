/*
 * Checks engine rules under Robolectric: how labels wrap, centre and cycle their popup, the
 * fallback to the menu when nothing has been painted, Spine playback through AnimationState2,
 * level map parsing and tile lookup, and how the cursor moves while keys are held. Most tests
 * first call Phone.start() to bring up the game. The cursor test instead sets the screen size and
 * cursor itself, because GameManager and InputState hold static state that the tests share.
 */
package com.brilerio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.Clock;
import com.brilerio.shooter.MenuView;
import com.brilerio.standin.Phone;
import com.esotericsoftware.spine.AnimationState;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the store's labels, the animated objects, the level maps and the remote's cursor rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

  /** The store's font, noting where each line is drawn. */
  static class Font extends BitmapFont {
    /**
     * Each draw call appends its text and position to these lists at the same index, so the i-th
     * drawn line can be compared with where it was drawn.
     */
    final List<String> lines = new ArrayList<>();
    final List<Float> xs = new ArrayList<>(), ys = new ArrayList<>();

    Font() throws Exception {
      super("Images/storeScreen/font/storeFont1");
    }

    @Override
    public void draw(String line, PolygonSpriteBatch sb, float x, float y, int r, int g, int b, int a, float size) {
      lines.add(line);
      xs.add(x);
      ys.add(y);
    }
  }

  static List<String> lines(Label label) {
    List<String> lines = new ArrayList<>();
    // Reads only the first getLineCount() entries, the lines of the current layout.
    for (int i = 0; i < label.layout.getLineCount(); i++) lines.add(label.layout.lines.get(i));
    return lines;
  }

  @Test
  public void labelWrapsToItsWidthKeepsLineBreaksAndCentres() throws Exception {
    Phone.start();
    Font font = new Font();
    float scale = 0.7f;
    String word = "Supercalifragilisticexpialidocious";
    Label label = new Label(font, 150, 200, "Unlock Mission Delta for 2500 dog tags\n\n" + word, scale);
    List<String> lines = lines(label);
    int last = lines.size() - 1;
    // The long word alone is wider than 150 at this scale, so the asserts below show that it is
    // kept whole on its own line rather than split.
    assertTrue(font.measureWidth(word) * scale > 150);
    assertEquals(word, lines.get(last));
    // The "\n\n" survives as one empty line between the wrapped sentence and the long word.
    assertEquals("", lines.get(last - 1));
    assertEquals("Unlock Mission Delta for 2500 dog tags", String.join(" ", lines.subList(0, last - 1)));
    for (int i = 0; i < last - 1; i++) {
      assertTrue(lines.get(i), font.measureWidth(lines.get(i)) * scale <= 150);
      if (i < last - 2) {
        // Wrapping is greedy: each line fits within 150, but adding the next line's first word
        // would overflow it.
        assertTrue(font.measureWidth(lines.get(i) + " " + lines.get(i + 1).split(" ")[0]) * scale > 150);
      }
    }

    int wide = lines.size();
    label.width = 60;
    // Changing width has no effect until layout() runs again.
    label.layout();
    assertTrue(label.layout.getLineCount() > wide);

    label.setAlignment(1);
    label.draw(null, 100, 50);
    int n = label.layout.getLineCount();
    float lineHeight = font.getLineHeight() * scale;
    for (int i = 0; i < n; i++) {
      assertEquals(100 + (60 - font.measureWidth(font.lines.get(i)) * scale) / 2, font.xs.get(i), 0.01f);
    }
    // The whole block is centred vertically in the label's height of 200, so the first line sits
    // half the unused height above y 50.
    assertEquals(50 + (200 - n * lineHeight) / 2, font.ys.get(0), 0.01f);

    for (int i = 1; i <= n; i++) {
      label.advanceFrame();
      assertEquals(lines(label).get(i % n), label.getPopup().layout.lines.get(0));
    }
  }

  /** With no screen for over thirty seconds since one was last painted, the menu is put up. */
  @Test
  public void noScreenForThirtySecondsPutsUpTheMenu() {
    Phone phone = Phone.start().until(MenuView.class, 5);
    GameManager.currentScreen = null;
    // A null screen alone does not put up the menu while the last paint is recent.
    phone.frames(3);
    assertNull(GameManager.currentScreen);
    // Moving the last paint time back by 31 000 ms puts it more than thirty seconds in the past.
    GameManager.instance.lastPaintTime -= 31000;
    phone.frames(3);
    assertTrue(GameManager.currentScreen instanceof MenuView);
  }

  /**
   * Game object placed at (300, 200) that records the id of each animation reported as complete.
   */
  static class Owner extends GameObject {
    final List<Integer> completed = new ArrayList<>();

    Owner() {
      position = new Vector3(300, 200);
    }

    public void onComplete(int animation) {
      completed.add(animation);
    }

    public void onEvent(int event, float weight, String name) {}
    public void update() {}
    public void draw(PolygonSpriteBatch p) {}
    public boolean collidesWith(GameObject a) {
      return false;
    }
  }

  @Test
  public void animationStatePlaysIdsByNameCountsLoopsAndFollowsItsOwner() {
    Phone.start();
    Owner owner = new Owner();
    AnimationState2 anim = new AnimationState2(owner, "Images/GameObjects/Players/YoungBuck", "skeleton", 1f);
    AnimationState spine = anim.tileSet.animationState;
    int run = Clock.idOf("pistolRelaxedRun"), shoot = Clock.idOf("pistolShoot");

    // Setting the same id again without the restart flag keeps the current track entry. Passing
    // true replaces it with a new one.
    anim.setTile(run, false, -1);
    AnimationState.TrackEntry entry = spine.getCurrent(0);
    assertEquals("pistolRelaxedRun", entry.getAnimation().getName());
    anim.setTile(run, false, -1);
    assertSame(entry, spine.getCurrent(0));
    anim.setTile(run, true, -1);
    assertNotSame(entry, spine.getCurrent(0));

    // pistolShoot lasts 0.12 s: two plays take 15 updates, and the owner hears once, after the second.
    anim.setTile(shoot, false, 2);
    for (int i = 0; i < 10; i++) anim.update();
    assertEquals(0, owner.completed.size());
    // After 40 updates in all, the owner has been told exactly once, so the second play does not
    // repeat the callback.
    for (int i = 0; i < 30; i++) anim.update();
    assertEquals(List.of(shoot), owner.completed);

    // The skeleton is placed at the owner's position, while its root bone's world position stays
    // at 0, 0.
    assertEquals(300, anim.tileSet.skeleton.getX(), 0);
    assertEquals(200, anim.tileSet.skeleton.getY(), 0);
    assertEquals(0, anim.tileSet.skeleton.getRootBone().getWorldX(), 0);
    assertEquals(0, anim.tileSet.skeleton.getRootBone().getWorldY(), 0);
  }

  @Test
  public void mapFilesParseCellByCellAndTileAtFollowsTheScroll() {
    Phone.start();
    // A level map (assets.md §0: CRLF lines, width=, height=, per layer "[layer]", "data=" and rows of CSV).
    TileMap map = new TileMap("/maps/night1.txt", 32, 32);
    // Reads the same file independently and compares it cell by cell, so each layer's rows and
    // columns must match mapRows and mapColumns exactly.
    String[] layers = new String(Gdx.files.internal("maps/night1.txt").readBytes()).split("data=");
    assertEquals(layers.length - 1, map.tileLayers.length);
    for (int layer = 1; layer < layers.length; layer++) {
      String[] rows = layers[layer].replace("[layer]", "").trim().split("\\s+");
      assertEquals(rows.length, TileMap.mapRows);
      for (int row = 0; row < rows.length; row++) {
        String[] cells = rows[row].split(",");
        assertEquals(cells.length, TileMap.mapColumns);
        for (int col = 0; col < cells.length; col++) {
          assertEquals(Short.parseShort(cells[col]), map.tileLayers[layer - 1][row][col]);
        }
      }
    }

    // The ground's bottom row, seen through a scroll of 70 px: screen x 10 is map x 80, column 2.
    map.scrollX = 70;
    int bottom = TileMap.mapRows - 1;
    GroundHit hit = map.tileAt(10f, bottom * 32 + 5, 0f);
    assertTrue(map.tileLayers[0][bottom][2] > 0);
    assertEquals(map.tileLayers[0][bottom][2], hit.tileValue);
    // The hit position is in screen space: column 2 starts at map x 64, and the 70 px scroll moves
    // it to -6.
    assertEquals(64 - 70, hit.position.x, 0);
    assertEquals(bottom * 32, hit.position.y, 0);
    // A point in the top row, or at map x equal to the map's full width, gives no hit.
    assertNull(map.tileAt(10f, 5f, 0f));
    assertNull(map.tileAt(TileMap.mapColumns * 32 - 70, bottom * 32 + 5, 0));
  }

  @Test
  public void cursorMovesWhileAnArrowIsHeldAndStaysOnScreen() {
    // These statics are set here because the cursor's clamp depends on the screen size.
    GameManager.screenWidth = 800;
    GameManager.screenHeight = 480;
    InputState.cursor.x = 400;
    InputState.cursor.y = 240;
    InputState.keyPressed(117);
    InputState.keyPressed(114);
    InputState.keyPressed(23);
    InputState.update();
    InputState.update();
    // Each update moves the cursor 8 px per held arrow key: two updates take x from 400 to 416 and
    // y from 240 to 224.
    assertEquals(416, InputState.cursor.x, 0);
    assertEquals(224, InputState.cursor.y, 0);

    InputState.keyReleased(117);
    InputState.update();
    assertEquals(416, InputState.cursor.x, 0);
    // After 117 is released only y keeps moving, so 117 drove the x movement.
    assertEquals(216, InputState.cursor.y, 0);

    InputState.keyReleased(114);
    InputState.keyPressed(116);
    InputState.keyPressed(115);
    for (int i = 0; i < 100; i++) InputState.update();
    assertEquals(0, InputState.cursor.x, 0);
    // After 100 updates the cursor is clamped to x 0 and to y 479, one less than the screen
    // height.
    assertEquals(479, InputState.cursor.y, 0);

    InputState.reset();
    InputState.cursor.x = 400;
    // After reset no key counts as held, so an update leaves the cursor where it was.
    InputState.update();
    assertEquals(400, InputState.cursor.x, 0);
    assertEquals(479, InputState.cursor.y, 0);
  }
}
