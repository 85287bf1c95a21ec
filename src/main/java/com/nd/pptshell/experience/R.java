package com.nd.pptshell.experience;

import com.nd.sdp.imapp.fix.Hack;

public final class R {

	public R() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final class layout {
		/**UI首页动态设置用户等级数值布局*/
		public static final int layout_account_level_number = 0x7f04011f;

		public layout() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public static final class id {
		/**用户等级个位数数值*/
		public static final int tv_slidingmenu_user_lv_single_digit_no = 0x7f1104b1;
		/**用户等级十位数数值*/
		public static final int tv_slidingmenu_user_lv_ten_digit_no = 0x7f1104b0;

		public id() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public static final class drawable {
		public static final int ic_user_cultivate_avatar_1 = 0x7f0205aa;
		public static final int ic_user_cultivate_avatar_2 = 0x7f0205ab;
		public static final int ic_user_cultivate_avatar_3 = 0x7f0205ac;
		public static final int ic_user_cultivate_avatar_4 = 0x7f0205ad;
		public static final int ic_user_cultivate_avatar_5 = 0x7f0205ae;
		public static final int ic_user_cultivate_avatar_6 = 0x7f0205af;
		public static final int ic_user_cultivate_lv_1 = 0x7f0205b0;
		public static final int ic_user_cultivate_lv_2 = 0x7f0205b1;
		public static final int ic_user_cultivate_lv_3 = 0x7f0205b2;
		public static final int ic_user_cultivate_lv_4 = 0x7f0205b3;
		public static final int ic_user_cultivate_lv_5 = 0x7f0205b4;
		public static final int ic_user_cultivate_lv_6 = 0x7f0205b5;
		public static final int ic_user_cultivate_no_0 = 0x7f0205b6;
		public static final int ic_user_cultivate_no_1 = 0x7f0205b7;
		public static final int ic_user_cultivate_no_2 = 0x7f0205b8;
		public static final int ic_user_cultivate_no_3 = 0x7f0205b9;
		public static final int ic_user_cultivate_no_4 = 0x7f0205ba;
		public static final int ic_user_cultivate_no_5 = 0x7f0205bb;
		public static final int ic_user_cultivate_no_6 = 0x7f0205bc;
		public static final int ic_user_cultivate_no_7 = 0x7f0205bd;
		public static final int ic_user_cultivate_no_8 = 0x7f0205be;
		public static final int ic_user_cultivate_no_9 = 0x7f0205bf;

		public drawable() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
