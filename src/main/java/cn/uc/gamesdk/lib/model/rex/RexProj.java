/*
 * One rex project; its name names its directory under ucgamesdk/rex.
 */
package cn.uc.gamesdk.lib.model.rex;

/**
 * 一个rex资源项目
 */
public class RexProj {
	/**
	 * Boxed, so it can stay null until assigned.
	 */
	private Long	id;
	private String	name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
