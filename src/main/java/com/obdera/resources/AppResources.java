/*
 * Integer constants for string resources, grouped by name in the nested StringRes class.
 */
package com.obdera.resources;

public final class AppResources {
	/**
	 * These are compile-time constants, so the compiler copies the values into the code that uses
	 * them, and any change needs those callers rebuilt to take effect.
	 */
	public static final class StringRes {
		public static final int app_name=2131165221;
		public static final int download_no_space=2131165271;
		public static final int file_notexists=2131165293;
		public static final int generic_error=2131165306;
		public static final int generic_server_down=2131165307;
		public static final int global_error_params=2131165308;
		public static final int global_no_space=2131165309;
		public static final int global_play_use_wifi=2131165310;
		public static final int global_please_insert_sdcard=2131165311;
		public static final int global_please_use_wifi=2131165312;
		public static final int global_uploading=2131165313;
		public static final int mp4file_notexists=2131165368;
		public static final int no_internet=2131165372;
		public static final int read_error=2131165431;
	}
	
}
