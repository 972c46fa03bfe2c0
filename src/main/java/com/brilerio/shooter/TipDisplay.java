/*
 * Shows a rotating gameplay tip: a white "TIP: " prefix followed by the current tip's lines in
 * smaller, yellow, upper-case text. The tip table is built once in the constructor with a random
 * starting index. Each render call first ticks advanceTip, which swaps to another random tip after
 * enough calls, and then draws. The font comes from the caller and may be null, in which case
 * render only ticks the timer.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.Color2;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;

public class TipDisplay {

    // =========================================================================
    // Fields
    // =========================================================================

    private Vector3 position;

    /**
     * Borrowed from the caller; dispose only drops the reference.
     */
    private BitmapFont font;

    private int tipIndex;
    /**
     * Each entry is one tip split into one to three display lines, drawn in order from the first.
     */
    private String[][] tips;
    /**
     * Counts render calls since the last tip change.
     */
    private int tipTimer;

    /**
     * The channels are passed one by one to font.draw: white for the prefix and yellow for the tip
     * text.
     */
    final Color2 white = new Color2(255, 255, 255, 255);
    final Color2 yellow = new Color2(255, 255, 0, 255);

    // =========================================================================
    // Constructors
    // =========================================================================

    public TipDisplay(BitmapFont font, int x, int y) {
        this.position = new Vector3();
        position.x = x;
        position.y = y;
        loadTips();
        this.font = font;
    }

    // =========================================================================
    // Initialization
    // =========================================================================

    private void loadTips() {

        tips = new String[][]{
                {
                        "",
                        "facebook www.facebook.com"
                },
                {
                        "Want to see more games like this? press Google+",
                        "on main menu to support us."
                },
                {
                        "You can change control positions in pause menu to",
                        "suit your playing style."
                },
                {
                        "Once you buy any gun,you will have infinite bullets",
                        "for that gun."
                },
                {
                        "You can buy life without going to store by tapping",
                        "player face or plus button in pause menu."
                },
                {
                        "Spend your earned Dog tags in store to buy",
                        "something as per your playing style."
                },
                {
                        "Store has many useful power ups and guns which",
                        "can ease your journey."
                },
                {
                        "Love this game? Please rate 5 stars to help us",
                        "improve."
                },
                {
                        "Machine gun is effective against huge wave",
                        "of enemies."
                },
                {
                        "Shotgun has short range but deals great damage."
                },
                {
                        "you get limited bullets for each gun, so use",
                        "carefully."
                },
                {
                        "Hold Down shoot button to fire faster."
                },
                {
                        "Every enemy, tank, machine or boss gives dog tags",
                        "once you kill them which can be spent in store ",
                        "to buy useful items."
                },
                {
                        "Need instant tags Buy tags packs from the store."
                },
                {
                        "Weapon X is strongest weapon in the game, Try it.!"
                },
                {
                        "Fire gun can damage multiple enemies at once."
                },
                {
                        "Make sure you break every box you may get",
                        "additional life."
                },
                {
                        "Crouch shooting can be useful to dodge most",
                        "enemy attacks."
                },
                {
                        "Dont panic if you run out of ammo",
                        " Pistol has infinite bullets."
                },
                {
                        "Keep switching your position to avoid grenades."
                },
                {
                        "You can shoot and destroy most of enemy bullets",
                        "and rockets."
                },
                {
                        "You can visit store from menu",
                        " and in game pause screen."
                },
                {
                        "Is it too tough to play? Then its right time to",
                        "visit store and buy something."
                },
                {
                        "You can buy life, bullets and special powers",
                        "in-game using buttons at top without visiting store."
                },
                {
                        "Want to earn some extra fruits? Compete in the",
                        "boss rush challenge to win some rare treasures."
                },
                {
                        "Enemy chaser gun automatically follows and kills",
                        "enemies, try it."
                },
                {
                        "Boss rush is a survival mini game where you face",
                        "several bosses one after another."
                },
                {
                        "You can always replay any level to earn some extra",
                        "dog tags."
                },
                {
                        "Killing boss provides you good amount of dog tags."
                },
                {
                        "Need challenge? Try boss rush where you face",
                        "endless bosses one after another."
                },
                {
                        "Unleash the true power of any gun by upgrading it",
                        "from store."
                }
        };
        // render indexes tips with this value directly, so Clock.random must return a value from 0
        // to tips.length - 1.
        tipIndex = Clock.random(tips.length);
    }

    // =========================================================================
    // Render functions
    // =========================================================================

    public void render(PolygonSpriteBatch g) {
        // The timer is ticked even when font is null, so tips keep rotating on the same schedule.
        advanceTip();

        if (font != null) {

            font.draw("TIP: ", g, (int) position.x, (int) (position.y), white.red, white.green, white.blue, white.alpha, 1.0f);
            // Tip lines start after the measured width of the prefix at scale 1, so they line up
            // beside it.
            int x = (int) (position.x + font
                    .measureWidth("TIP: ") * 1.0f);
            for (int i = 0; i < tips[tipIndex].length; i++) {
                // Each line is upper-cased on every draw; the table keeps its original case.
                String text = tips[tipIndex][i].toUpperCase();
                // Lines are spaced at 85% of the line height, truncated; with a line height of 40
                // the second line sits 34 past the first.
                int y = (int) (font.getLineHeight() * .85f)
                        * i
                        + (int) (position.y);

                // A one-line tip is offset by a quarter of the line height, which is 10 for a
                // height of 40, so it sits lower beside the prefix than the first line of a longer
                // tip.
                if (tips[tipIndex].length == 1) {
                    y += font.getLineHeight() / 4;
                }

                // Drawn at scale 0.6, smaller than the prefix at 1.0.
                font.draw(text, g, x, y, yellow.red, yellow.green, yellow.blue,
                        yellow.alpha, .6f );
            }
        }
    }

    /**
     * Picks a new random tip after a fixed number of calls.
     */

    private void advanceTip() {
        tipTimer++;

        // Update the tip index
        if (tipTimer > (10000 / 16)) {
            tipIndex = Clock.random(tips.length);
            Logger.info("currentTipMessage " + tipIndex);
            tipTimer = 0;
        }
    }

    // =========================================================================
    // Events
    // =========================================================================

    /**
     * clean up
     */
    public void dispose() {
        // After this, render must not run, because advanceTip reaches tips.length once the counter
        // passes 625.
        tips = null;
        font = null;
        position = null;
    }
}
