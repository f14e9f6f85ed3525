/*
 * Static state the integrating game fills in before using the library. DAOs and paths read
 * context, and the game id, name and account feed the stored histories.
 */
package cn.uc.gamesdk.lib.global;

import android.content.Context;

import cn.uc.gamesdk.lib.model.GameParam;
import cn.uc.gamesdk.lib.model.LoginHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 由接入的游戏设置的全局变量
 */
public class GlobalVars {
	/**
	 * Read on every database and path call, so it must be set first.
	 */
	public static Context			context;
	public static GameParam			gameParam;
	public static String			gameName;
	public static String			ucAccount;
	/**
	 * 当前登录信息，未登录时帐号为""
	 */
	public static LoginHistory		curLoginVo		= new LoginHistory();
	/**
	 * 各业务的开始时间
	 */
	public static Map<String, Long>	bizStartTimeMap	= new HashMap<String, Long>();
	/**
	 * 不上传统计数据的业务列表
	 */
	public static List<String>		unUploadBizs	= new ArrayList<String>();
}
