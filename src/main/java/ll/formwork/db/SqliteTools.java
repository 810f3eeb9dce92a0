/*
 * Writes rows of the MORE table in the local "xabank.db" database, where each row holds a title, a
 * red-point flag and an operation date. The database is reached through a DbHelper. Each write
 * method opens a writable connection, runs one parameterised statement and closes the connection
 * through closeDatabase. It then returns true, and returns false only when no connection was
 * obtained.
 */
package ll.formwork.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作实体类
 * 
 * 
 */
public class SqliteTools {
	// 链接数据库。
	DbHelper dbhelp;
	// 数据库对象
	SQLiteDatabase database;

	public SqliteTools(Context context) {
		// The helper is built with version 1 and a null cursor factory, and it is reused by every
		// write method.
		dbhelp = new DbHelper(context, "xabank.db", null, 1);
	}

	/**
	 * Closes whichever connection a write method last stored in the database field, and does
	 * nothing while that field is still null.
	 */
	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * 向MORE表插入一条记录
	 * 
	 */
	public boolean insertMoreInfo(String title, String isRedPoint, String operDate) {
		boolean bool = false;
		// The connection is kept in the field rather than a local variable so that closeDatabase
		// can close it after the statement runs.
		database = dbhelp.getWritableDatabase();// 创建/打开 数据库连接
		if (database == null) {
			System.out.println("username db is null.....");
		} else {
			String MORE = "insert into MORE(title,isRedPoint,operDate) values (?,?,?)";
			database.execSQL(MORE, new Object[] { title, isRedPoint, operDate }); // 执行SQL语句修改数据库
			closeDatabase();
			bool = true;
		}
		return bool;
	}

	/**
	 * 根据title对operDate 更新数据时间
	 * 
	 * */
	public boolean updateMore(String operDate, String title) {

		boolean bool = false;
		database = dbhelp.getWritableDatabase();// 创建/打开 数据库连接
		if (database != null) {
			// Every row whose title matches gets the new date. When no title matches, the table is
			// unchanged but the method still returns true.
			String MORE = "UPDATE MORE SET operDate=? WHERE title=? ";
			database.execSQL(MORE, new Object[] { operDate, title }); // 执行SQL语句修改数据库
			closeDatabase();
			bool = true;
		}
		return bool;
	}
	
	/**
	 * 根据title更新isRedPoint 红点标记
	 * 
	 * */
	public boolean updateIFRedPointMore(String isRedPoint, String title) {

		boolean bool = false;
		database = dbhelp.getWritableDatabase();// 创建/打开 数据库连接
		if (database != null) {
			String MORE = "UPDATE MORE SET isRedPoint=? WHERE title=? ";
			database.execSQL(MORE, new Object[] { isRedPoint, title }); // 执行SQL语句修改数据库
			closeDatabase();
			bool = true;
		}
		return bool;
	}


}
