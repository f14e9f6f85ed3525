/*
 * Process-wide holder of the current rex project, shared through one eagerly built instance; the
 * synchronized accessors let threads swap and read it.
 */
package cn.uc.gamesdk.lib.database;

import cn.uc.gamesdk.lib.model.rex.RexProj;

/**
 * 保存当前使用的rex项目
 */
public class RexProjManager {
	private static final RexProjManager	instance	= new RexProjManager();

	private RexProj						currentRexProj;

	private RexProjManager() {
	}

	public static RexProjManager getInstance() {
		return instance;
	}

	public synchronized RexProj getCurrentRexProj(boolean reload) {
		return currentRexProj;
	}

	public synchronized void setCurrentRexProj(RexProj proj) {
		currentRexProj = proj;
	}
}
