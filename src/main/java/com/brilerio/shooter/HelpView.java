/*
 * Shows three help images as horizontal pages, moved between by swipe or by arrow taps, with a
 * slide animation run from update. Pages sit one screen width apart in pagePositions. A scroll
 * sets currentPage, loads that page's image, copies positions into pageOrigins and raises a
 * direction flag. animateScroll then moves every page toward its origin plus or minus one screen
 * width on each update until the last page arrives; after that, every texture except the current
 * page's is disposed. Back-key exits are deferred to update, while a tap on the back button leaves
 * to view 201 at once.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.analytics.EventLogger;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;

public class HelpView extends GameScreen {
	
	private Bitmap[] pageTextures;
	private Vector3[] pagePositions;
	private Bitmap backButton;
	private Bitmap leftArrow;
	private Bitmap rightArrow;
	private Vector3 backPosition;
	private Vector3 leftArrowPos;
	private Vector3 rightArrowPos;
	
	/**
	 * Positions at the start of the current slide; animateScroll aims each page at its origin plus
	 * or minus one screen width.
	 */
	private Vector3[] pageOrigins;
	
	private int frameCount;
	/**
	 * scrollingLeft moves pages toward negative x to reveal the next page and is set by
	 * scrollRight; scrollingRight is the reverse. While either flag is set, new scroll requests
	 * are ignored.
	 */
	private boolean scrollingLeft;
	private boolean scrollingRight;
	private final int scrollSpeed=32;
	
	private final int pageCount=3;
	/**
	 * 1-based, from 1 to pageCount; loadPage and clearOtherPages subtract 1 to index pageTextures.
	 */
	private int currentPage=1;
	
	boolean leaveRequested;

	public HelpView() {
		EventLogger.logEvent("helpView", null, false);
		screenId = 203;
		
		loadTextures();
		layoutPositions();
		
		Clock.onHelpOpened();
	}
	
	@Override
	public void update() {
		// leaveRequested is set by onBackKey and handled here, so the view change happens in the
		// update pass.
		if(leaveRequested){
			leaveRequested = false;
			leaveView();
		}else{
			frameCount++;
			if(scrollingLeft){
				animateScroll(-1);
			}else if(scrollingRight){
				animateScroll(1);
			}
		}
	}

	public void drawPages(PolygonSpriteBatch batch, float offset){
		for(int i=0; i<pageTextures.length; i++){
			if(pageTextures[i] != null){
				Bitmap.draw(batch, pageTextures[i], pagePositions[i].x, pagePositions[i].y);
			}
		}
		
		// The back button is always drawn at x 0. Arrows appear only where a neighbouring page
		// exists: page 1 shows only the right arrow and page 3 only the left.
		Bitmap.draw(batch, backButton, 0.0f, backPosition.y);
		if(currentPage<=pageCount && currentPage>1){
			Bitmap.draw(batch, leftArrow, leftArrowPos.x, leftArrowPos.y);
		}
		if(currentPage>=1 && currentPage<pageCount){
			Bitmap.draw(batch, rightArrow, rightArrowPos.x, rightArrowPos.y);
		}
		
	}
	
	@Override
	public void paint(PolygonSpriteBatch batch, float alpha) {
		drawPages(batch, alpha);
	}

	@Override
	public void paintGUI(PolygonSpriteBatch batch) {

	}
	
	@Override
	public void keyPressed(int keyCode) {
	}

	@Override
	public void keyReleased(int keycode) {
	}

	@Override
	public void onBackKeyPressed(int keyCode) {
		
	}
	
	@Override
	public void handleSwipe(int direction, int sensitivity) {
		if(direction == 118){
			scrollRight();
		} else if(direction == 119){
			scrollLeft();
		}
	}
	
	@Override
	public void pointerPressed(int index, int x, int y) {
		// The hit test uses open bounds on the back button rectangle, and a hit leaves at once
		// rather than through leaveRequested.
		if(x>0 && x<backPosition.x + backButton.getWidth()){
			if(y<backPosition.y + backButton.getHeight() && y>backPosition.y){
				GameController.playMenuClick();
				leaveView();
			}
		}
	}

	public void leaveView() {
		GameController.requestView(201);
	}

	@Override
	public void pointerReleased(int index, int x, int y) {
		// Arrow taps act on release. The right arrow also checks currentPage < pageCount inside
		// its hit test, so a tap on the last page does nothing.
		if(x>leftArrowPos.x && x< leftArrowPos.x + leftArrow.getWidth()
				&& y>leftArrowPos.y && y<leftArrowPos.y + leftArrow.getHeight()){
			if(currentPage>1){
				scrollLeft();
			}
		}else if(x>rightArrowPos.x && x< rightArrowPos.x + rightArrow.getWidth()
				&& y>rightArrowPos.y && y<rightArrowPos.y + rightArrow.getHeight()
				&& currentPage<pageCount){
			scrollRight();
		}
	}

	@Override
	public void pointerDragged(int index, int x, int y) {
	}

	@Override
	public void onBackKey() {
		leaveRequested = true;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void release() {
		Clock.onHelpClosed();
		Disposer.disposeTextures(pageTextures);
		Disposer.disposeTexture(backButton);
		Disposer.disposeTexture(leftArrow);
		Disposer.disposeTexture(rightArrow);
		pageTextures = null;
		pagePositions = null;
		pageOrigins = null;
		backButton = null;
		backPosition = null;
		leftArrow = null;
		rightArrow = null;
		leftArrowPos = null;
		rightArrow = null;
	}
	
	private void loadTextures(){
		pageTextures = new Bitmap[pageCount];
		// Only the first page's image is loaded here; the others load as they are scrolled to.
		loadPage(currentPage);
		backButton = new Bitmap("Images/GUI/aboutView/back_button.png");
		leftArrow = new Bitmap("Images/GUI/help/left.png");
		rightArrow = new Bitmap("Images/GUI/help/Right.png");
	}
	
	@Override
	public void onSpotCompleted(String placeName) {
		
	}
	
	@Override
	public void onSpotFailed(String placeName) {
		
	}
	
	private void layoutPositions(){
		pagePositions = new Vector3[pageTextures.length];
		pageOrigins = new Vector3[pageTextures.length];
		
		for(int i=0; i<pagePositions.length; i++){
			// Page i starts at x = screenWidth * i, e.g. 0, 1280 and 2560 on a 1280-wide screen,
			// so only page 1 starts on screen.
			pagePositions[i] = new Vector3(GameManager.screenWidth * i, 0.0f);
			pageOrigins[i] = new Vector3(GameManager.screenWidth * i, 0.0f);
		}
		
		// The back button sits at the screen height minus its own height. Both arrows sit at 45%
		// of the height, the left one 1% in from the left edge and the right one flush with the
		// right edge.
		backPosition = new Vector3(0, GameManager.screenHeight - backButton.getHeight());
		leftArrowPos = new Vector3(GameManager.screenWidth*0.01f, GameManager.screenHeight *0.45f);
		rightArrowPos = new Vector3(GameManager.screenWidth - rightArrow.getWidth(), GameManager.screenHeight * 0.45f);
		Logger.info("Moveleft : " + leftArrowPos.x + "     " + leftArrowPos.y);
		Logger.info("MoveRight : " + rightArrowPos.x + "     " + rightArrowPos.y);
	}
	
	/**
	 * Copies the current page x positions into pageOrigins, so the next slide starts where the
	 * last one stopped.
	 */
	private void syncOrigins(){
		for(int i=0; i<pageOrigins.length; i++){
			pageOrigins[i].x = pagePositions[i].x;
		}
	}
	
	private void scrollLeft(){
		
		if(!scrollingLeft && !scrollingRight){
			// Example: on page 2 this selects page 1 and slides pages right by one screen width.
			// On page 1 it clamps back to 1 without a slide but still reloads that page's image.
			currentPage-=1;
			if(currentPage<1){
				currentPage=1;
				syncOrigins();
			}else{
				Logger.info("Moveleft : " + leftArrowPos.x + "     " + leftArrowPos.y);
				Logger.info("MoveRight : " + rightArrowPos.x + "     " + rightArrowPos.y);
			
				syncOrigins();
				scrollingRight = true;
			}
			loadPage(currentPage);
		}
	}
	
	private void scrollRight(){
		
		if(!scrollingLeft && !scrollingRight){
			// Moving to the next page slides pages left; on the last page nothing moves, but its
			// image is still reloaded.
			if(currentPage<pageTextures.length){
			Logger.info("Moveleft : " + leftArrowPos.x + "     " + leftArrowPos.y);
			Logger.info("MoveRight : " + rightArrowPos.x + "     " + rightArrowPos.y);
			
			
				currentPage+=1;
				syncOrigins();
				scrollingLeft = true;
			}else{
				currentPage = pageCount;
				syncOrigins();
			}
			loadPage(currentPage);
		}
	}
	
	private void loadPage(int index){
		index-=1;
		// The index is 0-based after the decrement; any texture already in that slot is disposed
		// before the new image replaces it.
		if(index>=0){
			Disposer.disposeTexture(pageTextures[index]);
			pageTextures[index] = new Bitmap("Images/GUI/help/" + (index+1) + ".png");
		}
	}
	
	// slides all pages one screen width in the given direction, then keeps only the current page
	private void animateScroll(int direction){
		for(int i=0; i<pagePositions.length; i++){
			pagePositions[i].x = PlatformUtils.moveTowards(pagePositions[i].x, pageOrigins[i].x + GameManager.screenWidth*direction, scrollSpeed);
			// Completion is judged by the last page, which moves last in the loop. Every page
			// starts and ends one screen width from its neighbour and moves by the same step, so
			// all pages reach their targets together.
			if(pagePositions[pagePositions.length-1].x == pageOrigins[pagePositions.length-1].x + GameManager.screenWidth* direction){
				scrollingLeft = false;
				scrollingRight = false;
				clearOtherPages();
				syncOrigins();
			}
		}
	}
	
	private void clearOtherPages(){
		// Only the current page keeps its texture, so no more than two page images are loaded at
		// once, and only during a slide.
		int currentIndex = currentPage-1;
		for(int i=0; i<pageTextures.length; i++){
			if(i != currentIndex){
				Disposer.disposeTexture(pageTextures[i]);
				pageTextures[i] = null;
			}
		}
	}
}
