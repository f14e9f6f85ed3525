/*
 * Permission check against the context in GlobalVars.
 */
package cn.uc.gamesdk.lib.util;

import android.Manifest;
import android.content.pm.PackageManager;

import cn.uc.gamesdk.lib.global.GlobalVars;

public class SystemUtils {

	/**
	 * 应用是否拥有写sdcard的权限，没有context时返回false
	 */
	public static boolean hasSdcardPermission() {
		// checkCallingOrSelfPermission also passes when an IPC caller holds the permission.
		return GlobalVars.context != null
				&& GlobalVars.context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
}
