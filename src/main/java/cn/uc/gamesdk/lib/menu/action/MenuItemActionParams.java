/*
 * Holds the four strings that describe a menu item action: business, hash, params and a menu
 * statistics tag. equals and hashCode compare by value over all four fields. Constructor arguments
 * that StringUtil.isNotEmpty rejects are skipped, so those fields keep their defaults: null, or ""
 * for the statistics tag.
 */
package cn.uc.gamesdk.lib.menu.action;

import cn.uc.gamesdk.lib.util.StringUtil;

public class MenuItemActionParams  {
	private String	_business;
	/**
	 * 摘要
	 */
	private String	_hash;
	private String	_params;
	private String	_menuStat	= "";

	public MenuItemActionParams(String business, String hash, String params) {
		// Delegates with an empty tag, which the four-argument constructor skips, so _menuStat
		// stays "".
		this(business, hash, params, "");
	}

	/**
	 * 返回调用存储Action动作的对象，空参数不会覆盖默认值
	 * 
	 * @param business
	 *            :Action所属业务
	 * @param hash
	 *            :摘要地址
	 * @param params
	 *            :Action调用时的特殊参数
	 * @param menuStat
	 *            :菜单统计所用。
	 */
	public MenuItemActionParams(String business, String hash, String params, String menuStat) {
		// Each field is assigned only when its argument is non-empty, so passing "" leaves the
		// default in place.
		if (StringUtil.isNotEmpty(business)) {
			_business = business;
		}
		if (StringUtil.isNotEmpty(hash)) {
			_hash = hash;
		}
		if (StringUtil.isNotEmpty(params)) {
			_params = params;
		}
		if (StringUtil.isNotEmpty(menuStat)) {
			_menuStat = menuStat;
		}
	}

	public String getBusiness() {
		return _business;
	}

	/**
	 * The setters skip that check and store null or "" exactly as given.
	 */
	public void setBusiness(String business) {
		_business = business;
	}

	public String getHash() {
		return _hash;
	}

	public void setHash(String hash) {
		_hash = hash;
	}

	public String getParams() {
		return _params;
	}

	public void setParams(String params) {
		_params = params;
	}

	public String getMenuStat() {
		return _menuStat;
	}

	public void setMenuStat(String menuStat) {
		_menuStat = menuStat;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds all four fields in with the 31 multiplier, counting null as 0. These are the same
		// fields equals compares, so equal objects get equal hashes.
		result = prime * result + ((_business == null) ? 0 : _business.hashCode());
		result = prime * result + ((_hash == null) ? 0 : _hash.hashCode());
		result = prime * result + ((_params == null) ? 0 : _params.hashCode());
		result = prime * result + ((_menuStat == null) ? 0 : _menuStat.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals a base instance, even
		// with identical fields.
		if (getClass() != obj.getClass())
			return false;
		MenuItemActionParams other = (MenuItemActionParams) obj;
		if (_business == null) {
			if (other._business != null)
				return false;
		} else if (!_business.equals(other._business))
			return false;
		if (_hash == null) {
			if (other._hash != null)
				return false;
		} else if (!_hash.equals(other._hash))
			return false;
		if (_params == null) {
			if (other._params != null)
				return false;
		} else if (!_params.equals(other._params))
			return false;
		if (_menuStat == null) {
			if (other._menuStat != null)
				return false;
		} else if (!_menuStat.equals(other._menuStat))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "MenuItemActionParams [_business=" + _business + ", _hash=" + _hash + ", _params=" + _params
				+ ", _menuStat=" + _menuStat + "]";
	}

}
