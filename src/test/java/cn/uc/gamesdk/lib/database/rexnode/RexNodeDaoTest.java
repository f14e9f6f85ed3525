/*
 * Checks rex node storage: save acts as insert or update keyed by project id and node number. Also
 * checks lookups by project and validity, and the deletes with their row counts.
 */
package cn.uc.gamesdk.lib.database.rexnode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.rex.RexNode;
import cn.uc.gamesdk.lib.model.rex.RexProj;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RexNodeDaoTest {
	private RexNodeDao	dao;

	@Before
	public void setUp() {
		GlobalVars.context = RuntimeEnvironment.getApplication();
		dao = new RexNodeDao();
	}

	private static RexNode node(long projId, String nbr, String version, boolean valid) {
		RexNode node = new RexNode();
		node.setRexProjId(projId);
		node.setRexNodeNbr(nbr);
		node.setVersion(version);
		node.setValid(valid);
		node.setEntry("index.html");
		node.setLastModified(99);
		return node;
	}

	private static RexProj proj(long id) {
		RexProj proj = new RexProj();
		proj.setId(id);
		return proj;
	}

	@Test
	public void savesFindsAndDeletesNodes() {
		RexNode a = node(1, "a", "1.0", true);
		long id = dao.save(a);
		// The generated id is returned and also written into the node.
		assertTrue(id > 0);
		assertEquals(id, a.getId());
		dao.save(node(1, "b", "1.0", false));
		dao.save(node(2, "c", "1.0", true));

		RexNode found = dao.find(1, "a");
		assertEquals(id, found.getId());
		assertEquals("index.html", found.getEntry());
		assertEquals(99, found.getLastModified());
		assertTrue(found.isValid());
		// Project 1 holds a and b; only a is valid.
		assertEquals(2, dao.findByProj(proj(1)).size());
		assertEquals(1, dao.findAllValidByProj(proj(1)).size());
		assertEquals(3, dao.findAll().size());

		// Matched by project and number; the null version in the argument does not matter.
		assertEquals(1, dao.deleteNode(node(1, "b", null, false)));
		// Only a and c remain, one in each project, so two rows go.
		assertEquals(2, dao.deleteByProjIds(new java.util.ArrayList<Long>(Arrays.asList(1L, 2L))));
		dao.save(node(3, "d", "1.0", true));
		// d is the only row left.
		assertEquals(1, dao.deleteAll());
		assertNull(dao.find(3, "d"));
	}

	@Test
	public void saveUpdatesTheNodeOfTheSameProjectAndNumber() {
		long id = dao.save(node(1, "a", "1.0", true));
		RexNode update = node(1, "a", "2.0", false);
		// Same project 1 and number a, so the row is updated in place and keeps its id.
		assertEquals(id, dao.save(update).longValue());
		assertEquals(id, update.getId());
		assertEquals("2.0", dao.findOldVersion(update));
		assertFalse(dao.find(1, "a").isValid());
		assertEquals(1, dao.findAll().size());
	}

	@Test
	public void findOldVersionAnswersTheStringNullWhenAbsent() {
		// A missing node yields the four-letter string null, not a Java null.
		assertEquals("null", dao.findOldVersion(node(1, "missing", null, true)));
	}
}
