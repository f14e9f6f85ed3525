/*
 * Checks MenuItemActionParams: empty or null arguments leave business and hash null and the menu
 * stat "". Equals and hashCode cover all four values.
 */
package cn.uc.gamesdk.lib.menu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MenuItemActionParamsTest {

	@Test
	public void emptyArgumentsKeepTheDefaultsAndEqualsComparesAllValues() {
		MenuItemActionParams empty = new MenuItemActionParams("", null, "");
		assertNull(empty.getBusiness());
		assertNull(empty.getHash());
		assertEquals("", empty.getMenuStat());
		// The three- and four-argument constructors agree once empty and null are treated alike.
		assertEquals(empty, new MenuItemActionParams(null, "", null, null));

		MenuItemActionParams full = new MenuItemActionParams("pay", "#h", "p", "stat");
		assertEquals(full, new MenuItemActionParams("pay", "#h", "p", "stat"));
		assertEquals(full.hashCode(), new MenuItemActionParams("pay", "#h", "p", "stat").hashCode());
		assertNotEquals(full, new MenuItemActionParams("pay", "#h", "p", "other"));
		assertNotEquals(full, new MenuItemActionParams("pay", "#h", null, "stat"));
	}
}
