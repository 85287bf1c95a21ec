/*
 * Supplies a fixed certificate: the public key comes from BuildConfig.signPublicKey, and the
 * serial number stays null because nothing assigns it.
 */
package com.nd.smartcan.appfactory.demo;

import com.nd.component.ICertificate;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 签名证书
 */
public class AppFactoryCertificate implements ICertificate {
	private String mPublicKey = BuildConfig.signPublicKey;
	private String mSerialNumber = null;

	public AppFactoryCertificate() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getPublicKey() {
		return this.mPublicKey;
	}

	@Override
	public String getSerialNumber() {
		return this.mSerialNumber;
	}
}
