/*
 * Builds resource locations: a per-project folder under the app files and a fixed assets folder.
 */
package cn.uc.gamesdk.lib.resource;

import cn.uc.gamesdk.lib.global.GlobalVars;

import java.io.File;

public class ProjectPaths {
	/**
	 * assets中内置资源的目录
	 */
	private static final String	ASSETS_RES_DIR	= "ucgamesdk/res";

	/**
	 * 下载的rex项目在应用文件目录中的文件夹
	 */
	public static String getProjectDir(String projName) {
		// For example, p1 gives <filesDir>/ucgamesdk/rex/p1; this needs GlobalVars.context set.
		return GlobalVars.context.getFilesDir().getPath() + File.separator + "ucgamesdk/rex/" + projName;
	}

	public static String getAssetsResDir() {
		return ASSETS_RES_DIR;
	}
}
