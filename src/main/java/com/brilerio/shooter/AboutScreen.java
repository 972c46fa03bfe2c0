/*
 * Runs a scrolling credits screen. The constructor configures the shared text fonts, builds a tree
 * of text widgets and lays it out at a starting offset, then loads the background and back-button
 * bitmaps. Each update lowers scrollOffset by scrollMultiplier, adds any drag speed, lays the tree
 * out again, and wraps the offset once the list leaves the screen. Key presses change
 * scrollMultiplier and pointer drags set scrollSpeed. The back key, or a release inside the back
 * button box, leads to a request for view 201. release clears the static fonts and unloads all
 * bitmap packages.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.riextensions.utilities.ThreadUtils;

import java.io.IOException;

public class AboutScreen extends GameScreen {

    /**
     * Evaluated once when the class is initialised, so it holds 70% of whatever
     * GameManager.screenHeight was at that moment; with a height of 1000 the credits start at
     * offset 700.
     */
    public static final float scale = 0.7f * GameManager.screenHeight;
    /**
     * Per-update offset change set by the latest drag; it is applied on every update until a press
     * or release sets it back to zero.
     */
    private float scrollSpeed;
    /**
     * Y of the last press or drag event for activePointer, used to measure the next drag delta.
     */
    private float lastTouchY;
    /**
     * Only drags from this pointer id scroll the list; a release sets it to -99, so later drags
     * are ignored until a new press.
     */
    private int activePointer;
    private TextWidget creditsList;
    private Bitmap backButton;
    private Bitmap aboutImage;
    private Vector3 backButtonBounds;
    /**
     * Amount subtracted from scrollOffset on each update; 1 by default, changed by the r and s
     * keys.
     */
    private float scrollMultiplier;
    private float scrollOffset;
    /**
     * Set by the back key and checked in update, so leaving the screen happens on the update pass
     * rather than inside the key callback.
     */
    private boolean exiting;

    public AboutScreen() {
        this.screenId = 204;
        this.scrollMultiplier = 1.0f;
        this.scrollOffset = scale;
        // Fonts are configured on the static TextGroup and TextLabel classes before any widget is
        // created and laid out.
        this.loadFonts();
        this.buildCreditsList();
        this.loadAssets();
        this.exiting = false;
    }

    private void loadFonts() {
        try {
            // Headings and labels load the same font folder but are given different second
            // arguments, 10 and 5.
            TextGroup.configure(new BitmapFont("/Images/GUI/loading_bar/fonts"), 10);
            TextLabel.configure(new BitmapFont("/Images/GUI/loading_bar/fonts"), 5);
        }
        catch (IOException e) {
            // A failed font load is only printed; construction carries on with whatever fonts the
            // two classes already held.
            e.printStackTrace();
        }
    }

    private void buildCreditsList() {
        // Create title
        TextWidget title = new TextGroup("ALPHA GUNS");
        title.addChild(new TextLabel(" "));
        title.addChild(new TextLabel("Version " + ThreadUtils.getVersionName()));

        // Create links section
        TextWidget linksSection = this.buildLinksSection();
        
        // Create credits section
        TextWidget credits = buildCredits();

        // Create social section
        TextWidget socialSection = new TextGroup("");
        socialSection.addChild(new TextLabel("facebook.com"));
        
        // Assemble complete credits list
        this.creditsList = new TextGroup("");
        this.creditsList.addChild(title);
        this.creditsList.addChild(new TextGroup(""));
        this.creditsList.addChild(linksSection);
        this.creditsList.addChild(new TextGroup(""));
        this.creditsList.addChild(credits);
        this.creditsList.addChild(new TextGroup(""));
        this.creditsList.addChild(socialSection);
        this.creditsList.addChild(new TextGroup(""));
        this.creditsList.addChild(new TextGroup("THANKS FOR PLAYING!!"));
        // Lays out the whole tree at the starting offset, cast to int; update repeats this with
        // the float offset every frame.
        this.creditsList.layout((int)this.scrollOffset);
    }

    // Private helper method for building the credits section
    private TextWidget buildCredits() {

        TextWidget firstCredit = new TextGroup("");
        firstCredit.addChild(new TextLabel(""));
        firstCredit.addChild(new TextLabel(""));
        firstCredit.addChild(new TextLabel(""));

        TextWidget secondCredit = new TextGroup("");
        secondCredit.addChild(new TextLabel(""));
        secondCredit.addChild(new TextLabel(""));
        secondCredit.addChild(new TextLabel(""));
        secondCredit.addChild(new TextLabel(""));
        secondCredit.addChild(new TextLabel(""));
        secondCredit.addChild(new TextLabel(""));
        secondCredit.addChild(new TextLabel(""));

        TextWidget thirdCredit = new TextGroup("");
        thirdCredit.addChild(new TextLabel(""));
        thirdCredit.addChild(new TextLabel(""));
        thirdCredit.addChild(new TextLabel(""));
        thirdCredit.addChild(new TextLabel(""));
        thirdCredit.addChild(new TextLabel(""));
        thirdCredit.addChild(new TextLabel(""));
        thirdCredit.addChild(new TextLabel(""));
        thirdCredit.addChild(new TextLabel(""));

        TextWidget fourthCredit = new TextGroup("");
        fourthCredit.addChild(new TextLabel(""));
        fourthCredit.addChild(new TextLabel(""));
        fourthCredit.addChild(new TextLabel(""));

        TextWidget fifthCredit = new TextGroup("");
        fifthCredit.addChild(new TextLabel(""));
        fifthCredit.addChild(new TextLabel(""));
        fifthCredit.addChild(new TextLabel(""));
        fifthCredit.addChild(new TextLabel(""));

        TextWidget sixthCredit = new TextGroup("");
        sixthCredit.addChild(new TextLabel(""));
        sixthCredit.addChild(new TextLabel(""));
        sixthCredit.addChild(new TextLabel(""));
        sixthCredit.addChild(new TextLabel(""));
        sixthCredit.addChild(new TextLabel(""));

        TextWidget seventhCredit = new TextGroup("");
        seventhCredit.addChild(new TextLabel(""));
        seventhCredit.addChild(new TextLabel(""));

        TextWidget eighthCredit = new TextGroup("");
        eighthCredit.addChild(new TextLabel(""));
        eighthCredit.addChild(new TextLabel(""));
        eighthCredit.addChild(new TextLabel(""));

        TextWidget ninthCredit = new TextGroup("");
        ninthCredit.addChild(new TextLabel(""));
        ninthCredit.addChild(new TextLabel(""));
        ninthCredit.addChild(new TextLabel(""));
        ninthCredit.addChild(new TextLabel(""));

        TextWidget tenthCredit = new TextGroup("");
        tenthCredit.addChild(new TextLabel(""));
        tenthCredit.addChild(new TextLabel(""));

        TextWidget eleventhCredit = new TextGroup("");
        eleventhCredit.addChild(new TextLabel(""));
        eleventhCredit.addChild(new TextLabel(""));
        eleventhCredit.addChild(new TextLabel(""));

        TextWidget twelfthCredit = new TextGroup("");
        twelfthCredit.addChild(new TextLabel(""));
        twelfthCredit.addChild(new TextLabel(""));
        twelfthCredit.addChild(new TextLabel(""));
        twelfthCredit.addChild(new TextLabel(""));
        twelfthCredit.addChild(new TextLabel(""));
        twelfthCredit.addChild(new TextLabel(""));

        TextWidget thirteenthCredit = new TextGroup("");
        thirteenthCredit.addChild(new TextLabel(""));
        thirteenthCredit.addChild(new TextLabel(""));
        thirteenthCredit.addChild(new TextLabel(""));
        thirteenthCredit.addChild(new TextLabel(""));

        TextWidget fourteenthCredit = new TextGroup("");
        fourteenthCredit.addChild(new TextLabel(""));
        fourteenthCredit.addChild(new TextLabel(""));

        TextWidget fifteenthCredit = new TextGroup("");
        fifteenthCredit.addChild(new TextLabel(""));
        fifteenthCredit.addChild(new TextLabel(""));

        TextWidget sixteenthCredit = new TextGroup("");
        sixteenthCredit.addChild(new TextLabel(""));
        sixteenthCredit.addChild(new TextLabel(""));

        // Credits header
        TextWidget credits = new TextGroup("CREDITS");

        // Group credit entries
        credits.addChild(new TextGroup(""));
        // Display order follows the order of these addChild calls, not the variable names:
        // seventhCredit comes right after firstCredit.
        credits.addChild(firstCredit);
        credits.addChild(seventhCredit);
        credits.addChild(secondCredit);
        credits.addChild(thirdCredit);
        credits.addChild(fourthCredit);
        credits.addChild(fifthCredit);
        credits.addChild(sixthCredit);
        credits.addChild(eighthCredit);
        credits.addChild(ninthCredit);
        credits.addChild(eleventhCredit);
        credits.addChild(twelfthCredit);
        credits.addChild(thirteenthCredit);
        credits.addChild(fourteenthCredit);
        credits.addChild(fifteenthCredit);
        credits.addChild(sixteenthCredit);

        // Return completed credits list
        return credits;
    }

    // Private helper method for building links section
    private TextWidget buildLinksSection() {
        TextWidget firstLinks = new TextGroup("");
        firstLinks.addChild(new TextLabel(""));
        firstLinks.addChild(new TextLabel(""));
        firstLinks.addChild(new TextLabel(""));
        firstLinks.addChild(new TextLabel(""));
        firstLinks.addChild(new TextLabel(""));
        firstLinks.addChild(new TextLabel(""));
        firstLinks.addChild(new TextLabel(""));
        firstLinks.addChild(new TextLabel(""));
        firstLinks.addChild(new TextLabel(""));
        firstLinks.addChild(new TextLabel(""));
        firstLinks.addChild(new TextLabel(""));
        
        // Blank spacer
        TextGroup blank1 = new TextGroup("");

        TextWidget secondLinks = new TextGroup("");
        secondLinks.addChild(new TextLabel(""));
        secondLinks.addChild(new TextLabel(""));
        
        // Privacy Policy Section
        TextWidget privacy = buildPrivacyPolicy();
        
        // Blank section
        TextWidget blank = buildBlankSection();
        
        // Assemble all links and headers into group
        TextWidget linksSection = new TextGroup("");
        linksSection.addChild(firstLinks);
        linksSection.addChild(new TextGroup(""));
        linksSection.addChild(blank1);
        linksSection.addChild(new TextGroup(""));
        linksSection.addChild(secondLinks);
        linksSection.addChild(new TextGroup(""));
        linksSection.addChild(privacy);
        linksSection.addChild(new TextGroup(""));
        linksSection.addChild(blank);

        return linksSection;
    }       

    // Private helper method for building a section of empty lines
    private TextWidget buildBlankSection() {
        TextWidget blankSection = new TextGroup("");
        blankSection.addChild(new TextLabel(""));
        blankSection.addChild(new TextLabel(""));
        blankSection.addChild(new TextLabel(""));
        blankSection.addChild(new TextLabel(""));
        blankSection.addChild(new TextLabel(""));
        blankSection.addChild(new TextLabel(""));
        blankSection.addChild(new TextLabel(""));
        return blankSection;
    }
    
    @Override
    public void update() {
        // If attempting to leave back to menu view
        if(this.exiting) {
            // exiting is not cleared in this class, so each update after the back key requests
            // view 201 again.
            this.returnToMenu();
        }
        // Otherwise continue scrolling credits
        else {
            // Scroll credits
            this.scrollOffset -= this.scrollMultiplier;
            // Drag speed is added on top of the automatic scroll; with a multiplier of 1 and a
            // drag delta of 10, the offset moves by +9 per update until the pointer is released.
            this.scrollOffset += this.scrollSpeed * 1.0f;
            this.creditsList.layout(scrollOffset);
            // Loop credits scroll
            if (this.creditsList.end < 0) {
                // Once the list's end has dropped below zero, the offset restarts at the screen
                // height and the list scrolls through again.
                this.scrollOffset = GameManager.screenHeight;
            }
            if (this.creditsList.start > GameManager.screenHeight) {
                // When the list's start is beyond the screen height, the offset is pulled back by
                // the list's end value.
                this.scrollOffset -= this.creditsList.end;
            }
        }

        return;
    }

    private TextWidget buildPrivacyPolicy() {
        TextWidget privacy = new TextGroup("Privacy Policy");
        privacy.addChild(new TextLabel("http://game.example/privacy.htm"));
        return privacy;
    }
    
    // Helper method for transitioning back to main menu
    private void returnToMenu() {
        
    	// 201 is the view that both exit paths here, and RemoteScreen, return to.
    	GameController.requestView(201);
        
    }

    @Override
    public void paint(PolygonSpriteBatch g, float delta) {
        // Draw about image
        Bitmap.draw(g, this.aboutImage, (GameManager.screenWidth/2) - aboutImage.getWidth()/2, (GameManager.screenHeight/2) - aboutImage.getHeight()/2);

        // Draw credits list
        this.creditsList.draw(g);

        // Draw back button
        Bitmap.draw(g, this.backButton, this.backButtonBounds.x, this.backButtonBounds.y);

        // Return from paint function
        return;
    }

    /**
     * Nothing is drawn in the GUI pass; all drawing for this screen happens in paint.
     */
    @Override
    public void paintGUI(PolygonSpriteBatch g) {

    }

    @Override
    public void keyPressed(int keyCode) {
        // Check if speed boost key pressed
        if(keyCode == 'r') {
            // Each press doubles the rate, so repeated presses give 1, 2, 4 and so on.
            this.scrollMultiplier *= 2;
        }
        // Check if reverse key pressed
        else if(keyCode == 's') {
            // Doubles the rate and flips its sign, so from 1 it becomes -2 and the list scrolls
            // the other way; pressing again from -2 gives 4.
            this.scrollMultiplier = -(this.scrollMultiplier * 2);
        }
        // Check if exit key pressed
        else if(keyCode == 'e') {
            this.returnToMenu();
        }
        // Return from keyPressed function
        return;
    }

    @Override
    public void keyReleased(int keyCode) {
        // Check if speed keys released
        if(keyCode == 'r' || keyCode == 's') {
            // Releasing either key restores the default rate of 1, whatever value the presses
            // built up.
            this.scrollMultiplier = 1.0f;
        }
        // Return from keyReleased function
        return;
    }

    @Override
    public void pointerPressed(int pointer, int x, int y) {
        this.activePointer = pointer;
        this.lastTouchY = y;
        // A new touch stops any scroll left over from an earlier drag.
        this.scrollSpeed = 0;
        // Return from pointerPressed function
        return;
    }

    @Override
    public void pointerReleased(int pointer, int x, int y) {
        // Check if back button was pressed
        if(x > 0 && x < (this.backButtonBounds.x + this.backButton.getWidth()) && y < this.backButton.getHeight() && y > 0) {
            // Static game state is reset before the view request.
            GameController.resetStatics();
            this.returnToMenu();
        }
        else {
            // Clear variables associated with active pointer
            this.scrollSpeed = 0;
            // Any release outside the button box stops drag scrolling.
            this.activePointer = -99;
        }
        // Return from pointerReleased function
        return;
    }

    @Override
    public void pointerDragged(int pointer, int x, int y) {
        // Record scroll speed
        if(this.activePointer == pointer) {
            // Speed is the Y change since the previous event; moving from 300 to 310 gives 10,
            // which update then adds on every frame.
            this.scrollSpeed = y - this.lastTouchY;
            // Stored so that the next drag measures only its own movement.
            this.lastTouchY = y;
            // Simulate pointer release on scroll near edge of screen
            if(this.isNearEdge(x, y))
                this.pointerReleased(pointer, x, y);
        }
        // Return from pointerDragged function
        return;
    }
    // Private helper method for detecting proximity to screen edge
    private boolean isNearEdge(int x, int y) {
        // True within 5% of any edge; on a 1000-high screen that means y below 50 or above 950.
        // pointerDragged treats this as a release, so a drag that reaches the edge inside the back
        // button box also leaves the screen.
        return (y < (GameManager.screenHeight * 0.05f) || y > (GameManager.screenHeight * 0.95f) || x < (GameManager.screenWidth * 0.05f) || x > (GameManager.screenWidth * 0.95f));
    }

    @Override
    public void handleSwipe(int multiplier, int swipe) {
        // Return from handleSwipe function
        return;
    }

    @Override
    public void onBackKey() {
        // Register exit request
        this.exiting = true;
        // Return from onBackKey function
        return;
    }
    
    @Override
	public void onBackKeyPressed(int keyCode) {
    	// Stub method for back key press
	}

    @Override
    public void pause() {
        // Return from pause function
        return;
    }
    @Override
    public void resume() {
        // Return from resume function
        return;
    }
    @Override
    public void release() {
        // Clear static data
        TextGroup.clearFont();
        // These clear the fonts set in loadFonts, so a new AboutScreen has to configure them
        // again, which its constructor does.
        TextLabel.clearFont();
        // Unload all included resource packages
        Bitmap.unloadAllPackages();

        // Return from release function
        return;
    }

    private void loadAssets() {
        // Load about image;
        this.aboutImage = new Bitmap("Images/GUI/aboutView/about_screen.png");
        // Build back button bounds
        this.backButtonBounds = new Vector3();
        // Bounds start at 3% of the width and 90% of the height, stored as whole pixels by the int
        // casts.
        this.backButtonBounds.x = (int)(0.03f * GameManager.screenWidth);
        this.backButtonBounds.y = (int)(0.9f * GameManager.screenHeight);
        // Build back button
        this.backButton = new Bitmap("Images/GUI/aboutView/back_button.png");
        // Replaces the bounds object with one at (0, 0), which paint and pointerReleased then use.
        this.backButtonBounds = new Vector3(0f, 0f);
        // Return from loadAssets function
        return;
    }
}
