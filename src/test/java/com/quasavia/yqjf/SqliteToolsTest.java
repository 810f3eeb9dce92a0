/*
 * Checks SqliteTools on the MORE table. Two rows are inserted, then the first has its date changed
 * by updateMore and its red-point flag by updateIFRedPointMore, and every call must report
 * success. The rows are then read straight from the database file to check that only the first one
 * changed.
 */
package com.quasavia.yqjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ll.formwork.db.DbHelper;
import ll.formwork.db.SqliteTools;

@RunWith(RobolectricTestRunner.class)
public class SqliteToolsTest {

	@Test
	public void storesAndChangesRowsOfTheMoreTable() {
		Context context = RuntimeEnvironment.getApplication();
		SqliteTools tools = new SqliteTools(context);

		assertTrue(tools.insertMoreInfo("消息中心", "1", "2024-05-01"));
		assertTrue(tools.insertMoreInfo("我的订单", "1", "2024-05-01"));
		assertTrue(tools.updateMore("2024-06-02", "消息中心"));
		assertTrue(tools.updateIFRedPointMore("0", "消息中心"));

		assertEquals("消息中心,0,2024-06-02;我的订单,1,2024-05-01;", rows(context));
	}

	private static String rows(Context context) {
		// Opens the same database file as version 1 through DbHelper. Ordering by rowid returns
		// the rows in insertion order, and try-with-resources closes the cursor before the
		// database is closed.
		SQLiteDatabase db = new DbHelper(context, "xabank.db", null, 1).getReadableDatabase();
		StringBuilder rows = new StringBuilder();
		try (Cursor c = db.rawQuery("select title, isRedPoint, operDate from MORE order by rowid", null)) {
			while (c.moveToNext()) {
				rows.append(c.getString(0)).append(',').append(c.getString(1)).append(',').append(c.getString(2)).append(';');
			}
		}
		db.close();
		return rows.toString();
	}
}
