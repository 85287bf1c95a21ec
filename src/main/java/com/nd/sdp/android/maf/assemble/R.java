package com.nd.sdp.android.maf.assemble;

import com.nd.sdp.imapp.fix.Hack;

public final class R {

    public R() {
		if (Boolean.FALSE)
			System.out.println(Hack.class);
	}

    public static final class array {

        public static final int error_code_message=0x7f0d0006;
        public static final int error_code_string=0x7f0d0007;
        public static final int status_code_values=0x7f0d000f;

        public array() {
			if (Boolean.FALSE)
				System.out.println(Hack.class);
		}
    }
}
