/*
 * Bean for one rex_node row. The DAO matches nodes by project id plus node number, so saving the
 * same pair again updates the row and keeps its id.
 */
package cn.uc.gamesdk.lib.model.rex;

/**
 * rex项目中的一个资源节点
 */
public class RexNode {
	/**
	 * Zero until saved; the DAO writes the generated _id back here.
	 */
	private long	id;
	private long	rexProjId;
	private String	rexNodeNbr;
	private String	entry;
	private String	version;
	/**
	 * Stored in the INTEGER column is_valid; only valid nodes come back from findAllValidByProj.
	 */
	private boolean	valid;
	private long	lastModified;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRexProjId() {
		return rexProjId;
	}

	public void setRexProjId(long rexProjId) {
		this.rexProjId = rexProjId;
	}

	public String getRexNodeNbr() {
		return rexNodeNbr;
	}

	public void setRexNodeNbr(String rexNodeNbr) {
		this.rexNodeNbr = rexNodeNbr;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
