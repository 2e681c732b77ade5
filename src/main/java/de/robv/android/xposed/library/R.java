package de.robv.android.xposed.library;

public final class R {

	public static final class id {
		public static final int valueseekbar_preference_seekbar = 0x7f0b0005;
		public static final int valueseekbar_preference_value = 0x7f0b0006;
	}

	public static final class layout {
		public static final int preference_valueseekbar_extension = 0x7f030001;
	}

}
