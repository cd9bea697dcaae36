/*
 * Tests the DAO round trip for SelfCreateItem records under Robolectric: insert, query by type,
 * update, delete, and a query matching srpId or keyword within one type. item builds a fully
 * filled record whose text fields derive from the title, so each value read back can be traced to
 * its insert.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldania.souyue.module.SelfCreateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelfCreateDaoTest {

	private static SelfCreateItem item(long type, String keyword, String srpId, String title) {
		SelfCreateItem sci = new SelfCreateItem();
		sci.id_$eq("ids-" + title);
		sci.title_$eq(title);
		sci.keyword_$eq(keyword);
		sci.srpId_$eq(srpId);
		sci.md5_$eq("md5-" + title);
		sci.column_name_$eq("column");
		sci.column_type_$eq(type);
		sci.content_$eq("content of " + title);
		sci.pubtime_$eq("1700000000000");
		// Two picture names go in; conpic reads them back joined by one space, "p1.jpg p2.jpg".
		sci.conpics_$eq(Arrays.asList("p1.jpg", "p2.jpg"));
		return sci;
	}

	@Test
	public void insertQueryUpdateDelete() {
		SelfCreateDao dao = new SelfCreateDao();
		dao.insert(item(1, "music", "srp-1", "first"));
		dao.insert(item(2, "news", "srp-2", "second"));

		List<SelfCreateItem> ofType1 = dao.queryByType("1");
		assertEquals(1, ofType1.size());
		SelfCreateItem read = ofType1.get(0);
		assertEquals("ids-first", read.id());
		assertEquals("music", read.keyword());
		assertEquals("srp-1", read.srpId());
		assertEquals("md5-first", read.md5());
		assertEquals("column", read.column_name());
		assertEquals(1L, read.column_type());
		assertEquals("first", read.title());
		assertEquals("content of first", read.content());
		assertEquals("1700000000000", read.pubtime());
		// item never sets status, so the 4 comes from the DAO or the record's default.
		assertEquals(4, read.status());
		assertEquals("p1.jpg p2.jpg", read.conpic());
		// Type "0" returns both records, of types 1 and 2, so here it matches every type.
		assertEquals(2, dao.queryByType("0").size());

		read.title_$eq("edited");
		read.status_$eq(1);
		// update writes the changed title and status, which the next type-1 query reads back.
		dao.update(read);
		SelfCreateItem updated = dao.queryByType("1").get(0);
		assertEquals("edited", updated.title());
		assertEquals(1, updated.status());

		// Deleting the type-1 record leaves only the type-2 one, as the two queries below show.
		dao.delete(updated);
		assertTrue(dao.queryByType("1").isEmpty());
		assertEquals(1, dao.queryByType("0").size());
	}

	@Test
	public void queryBySrpIdOrResIdKeepsToTheType() {
		SelfCreateDao dao = new SelfCreateDao();
		dao.insert(item(1, "music", "srp-1", "by srp id"));
		dao.insert(item(1, "res-9", "srp-other", "by res id"));
		dao.insert(item(2, "res-9", "srp-1", "other type"));

		// The third argument is matched against keyword: "res-9" finds the second record although
		// its srpId differs, while the type-2 record matches both values but is excluded by type.
		List<SelfCreateItem> found = dao.queryItems("1", "srp-1", "res-9");

		assertEquals(2, found.size());
		assertEquals("by srp id", found.get(0).title());
		assertEquals("by res id", found.get(1).title());
	}
}
