package com.obrora.library_zxing;

public final class R {
	public static final class color {
		public static final int txt_00C955 = 0x7f0d008e;
		public static final int txt_19A159 = 0x7f0d0091;
		public static final int txt_1EBF62 = 0x7f0d0093;
		public static final int txt_BCBCBC = 0x7f0d00a4;
	}
	public static final class drawable {
		public static final int back = 0x7f0200a3;
		public static final int btn_back_normal = 0x7f0200c4;
		public static final int btn_back_press = 0x7f0200c5;
		public static final int ic_launcher = 0x7f020143;
		public static final int ic_scan_line = 0x7f020159;
		public static final int scan_border = 0x7f020239;
		public static final int scan_light = 0x7f02023a;
		public static final int selector_capture_back = 0x7f02025d;
		public static final int shadow = 0x7f020270;
		public static final int shape_activation_button = 0x7f020274;
		public static final int shape_scan_background = 0x7f0202ac;
	}
	public static final class id {
		public static final int capture_container = 0x7f0e00ad;
		public static final int capture_crop_view = 0x7f0e00ae;
		public static final int capture_preview = 0x7f0e00ac;
		public static final int capture_scan_line = 0x7f0e00af;
		public static final int decode = 0x7f0e0004;
		public static final int decode_failed = 0x7f0e0005;
		public static final int decode_succeeded = 0x7f0e0006;
		public static final int ib_back = 0x7f0e00aa;
		public static final int ib_scan_light = 0x7f0e00b1;
		public static final int layout_title = 0x7f0e00a8;
		public static final int quit = 0x7f0e000c;
		public static final int restart_preview = 0x7f0e000d;
		public static final int return_scan_result = 0x7f0e000e;
		public static final int rl_title_main = 0x7f0e00a9;
		public static final int tv_scan_hint = 0x7f0e00b0;
		public static final int tv_title = 0x7f0e00ab;
		public static final int v_line = 0x7f0e030f;
	}
	public static final class layout {
		public static final int activity_capture = 0x7f040021;
		public static final int v_line = 0x7f0400f8;
	}
	public static final class raw {
		public static final int beep = 0x7f060000;
	}
	public static final class string {
		public static final int app_name = 0x7f070032;
		public static final int scan_hint = 0x7f070251;
		public static final int scan_setting = 0x7f070252;
		public static final int scan_title = 0x7f070253;
		public static final int string_light = 0x7f0702ca;
		public static final int string_scan = 0x7f0702ce;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0084;
		public static final int AppTheme = 0x7f0a0030;
	}
}
