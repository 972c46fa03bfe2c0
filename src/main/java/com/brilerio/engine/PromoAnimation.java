package com.brilerio.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.ObjectList;
import com.brilerio.riextensions.utilities.AnalyticsParams;

/**
 * Cross-promotion overlay pushed by the host app. Each promo waits in queue and the first one is
 * shown as a panel that slides up from the bottom edge over the screen. A tap on the panel opens
 * the promo's "link" and dismisses it; taps elsewhere go on to the screen. The panel shows the
 * promo's "title".
 */
public class PromoAnimation
{
	private static final int PANEL_HEIGHT = 60;
	// Pixels the panel rises each frame until it is fully shown
	private static final int SLIDE_STEP = 6;

	public static ObjectList<Promo> queue = new ObjectList<Promo>();
	public static Promo current;

	public static class Promo
	{
		String title;
		String link;
		int shownHeight;

		Promo(AnalyticsParams params)
		{
			title = String.valueOf(params.get("title"));
			link = (String) params.get("link");
		}

		public void dismiss()
		{
			queue.removeItem(this);
			if (current == this)
				current = queue.size() > 0 ? queue.get(0) : null;
		}
	}

	public static void show(AnalyticsParams params)
	{
		queue.add(new Promo(params));
		if (current == null)
			current = queue.get(0);
	}

	public static void hide()
	{
		if (queue.size() > 0)
			queue.get(0).dismiss();
	}

	/**
	 * Shows the first waiting promo from the start of its slide.
	 */
	public static void start()
	{
		if (queue.size() > 0)
		{
			current = queue.get(0);
			current.shownHeight = 0;
		}
	}

	public static void draw(PolygonSpriteBatch batch)
	{
		if (current == null)
			return;

		if (current.shownHeight < PANEL_HEIGHT)
			current.shownHeight = Math.min(PANEL_HEIGHT, current.shownHeight + SLIDE_STEP);

		int top = GameManager.screenHeight - current.shownHeight;
		Bitmap.draw(batch, 0, top, GameManager.screenWidth, PANEL_HEIGHT, 0, 0, 0, 200);
		Bitmap.drawText(batch, current.title, (GameManager.screenWidth - Bitmap.textWidth(current.title)) / 2,
				top + (PANEL_HEIGHT - Bitmap.getFontHeight()) / 2, 255, 255, 255, 255);
	}

	public static boolean consumesTap(int x, int y)
	{
		if (current == null || y < GameManager.screenHeight - current.shownHeight)
			return false;

		if (current.link != null)
			Gdx.net.openURI(current.link);
		current.dismiss();
		return true;
	}
}
