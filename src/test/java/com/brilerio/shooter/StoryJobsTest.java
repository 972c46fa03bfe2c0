package com.brilerio.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilerio.standin.Phone;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 27: the story panels between level select and the first level. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {
  private final PrintStream out = System.out;
  private final ByteArrayOutputStream log = new ByteArrayOutputStream();
  private Phone phone;

  @After
  public void restoreOut() {
    System.setOut(out);
  }

  /**
   * Level 1 of mission Alpha as the level select starts it when its stage is 1 (LevelSelectScreen.pointerReleased):
   * story 1 first. The level selects set stage 3 themselves, so this is done with their own calls.
   */
  private StoryView storyOne() {
    GameController.sessionCounter = 1;
    LevelSelectScreen.selectedLevel = 1;
    StoryView.setStory(1);
    Player.resetStatics();
    GameController.requestView(207);
    assertTrue(phone.screen() instanceof StoryView);
    log.reset();
    return (StoryView) phone.screen();
  }

  /** Plays frames until the story pauses on a panel's event 20 ("next" shown), and returns that panel. */
  private int pausedPanel(StoryView story) {
    for (int i = 0; i < 2 * Phone.FPS && !(Boolean) MenuJobsTest.get(story, "paused"); i++) phone.frame();
    assertTrue("the panel never paused", (Boolean) MenuJobsTest.get(story, "paused"));
    return (Integer) MenuJobsTest.get(StoryView.class, "storyPanel");
  }

  private String log() {
    System.out.flush();
    return log.toString();
  }

  @Test
  public void storyOnePlaysPanelsThenLevelAndSkips() {
    System.setOut(new PrintStream(new TeeStream(out, log), true));
    phone = Phone.start().until(MenuView.class, 10).seconds(1);

    // Entered with no story set: the warning is logged.
    log.reset();
    try {
      GameController.requestView(207);
    } catch (RuntimeException e) {
      // what follows the warning is not this job's
    }
    assertTrue(log().contains("STORY NEEDS TO BE SET BEFORE CHANGEVIEW"));
    GameController.setView(201);
    phone.frames(5);

    // Panels 1, 2, 3, each paused on its event until a tap, then the level.
    StoryView story = storyOne();
    for (int panel = 1; panel <= 3; panel++) {
      assertEquals(panel, pausedPanel(story));
      phone.tap(400, 240);
    }
    phone.until(GameplayScreen.class, 8);
    assertTrue(phone.screen() instanceof GameplayScreen);

    // The skip button, then the back key, each end the story at once.
    story = storyOne();
    assertEquals(1, pausedPanel(story));
    phone.tap(88, 416).until(GameplayScreen.class, 8);
    assertTrue(phone.screen() instanceof GameplayScreen);
    assertFalse("a skipped story went on", log().contains("Panels/Panel2/"));

    story = storyOne();
    assertEquals(1, pausedPanel(story));
    phone.key("BACK").until(GameplayScreen.class, 8);
    assertTrue(phone.screen() instanceof GameplayScreen);
    assertFalse("a skipped story went on", log().contains("Panels/Panel2/"));
  }

  /** Copies what the game prints to the console and keeps it for the test. */
  private static final class TeeStream extends java.io.OutputStream {
    private final java.io.OutputStream a, b;

    TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
      this.a = a;
      this.b = b;
    }

    @Override
    public void write(int c) throws java.io.IOException {
      a.write(c);
      b.write(c);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws java.io.IOException {
      a.write(buf, off, len);
      b.write(buf, off, len);
    }
  }
}
