package com.flurry.android.ads.sdk;

public final class R {

	public static final class anim {
		public static final int tile_ad_slide_in_anim = 2130968587;
		public static final int tile_ad_slide_out_anim = 2130968588;
	}

	public static final class integer {
		public static final int tile_ad_activity_animation_time = 2131492870;
	}
}
