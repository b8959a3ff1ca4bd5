/*
 * Resolves a short build-variant label once and caches it in GlobalConfig. It hashes the first
 * signing signature of the app's own package with SignatureHasher and maps the hash to a label.
 */
package com.nortalin.cpucooler.cooldown.utils;

import android.content.pm.Signature;

import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.AppConfig;
import com.nortalin.cpucooler.cooldown.appinfo.AppInfo;
import com.nortalin.cpucooler.cooldown.appinfo.AppInfoProvider;

public class BuildVariantResolver {

	public static String getBuildVariant() {
		String variant = GlobalConfig.getBuildVariant();
		if (null == variant) {

			AppInfo appInfo = AppInfoProvider.getAppInfo(AppConfig.PACKAGE_NAME);
			if (null != appInfo) {
				Signature[] signatures = appInfo.getPackageInfo().signatures;
				if (null != signatures && signatures.length > 0) {
					// Only the first signature is checked; any others are ignored.
					String sha256Sha = SignatureHasher.hash(signatures[0].toByteArray());
					if (null != sha256Sha) {
						if ("2sl9zp7pe174pa239itoatj9w".equals(sha256Sha)) {
							variant = "r1";
						} else if ("2wioi4tb9idxctczzhx8jk2pa".equals(sha256Sha)) {
							variant = "r1";
						} else if ("3ya3kmvchr0sy572vwothpb3c".equals(sha256Sha)) {
							variant = "r2";
						} else if ("4xdm7oblwioop9e9sihzdiceo".equals(sha256Sha)) {
							variant = "d1";
						} else if ("6q2f72pbvsundumlbh8qo54ta".equals(sha256Sha)) {
							variant = "d2";
						} else {
							// A hash not listed above falls back to its first five characters as
							// the label.
							variant = sha256Sha.substring(0, 5);
						}

						// The label is cached only when a hash was produced. If the package info,
						// the signatures or the hash are missing, null is returned and the next
						// call tries again.
						GlobalConfig.setBuildVariant(variant);
					}
				}
			}
		}

		return variant;
	}
}
