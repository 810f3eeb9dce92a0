/*
 * Builds the schema when the database is first created, by running each statement read from the
 * raw resource in turn. onUpgrade does nothing, so raising the version number keeps the existing
 * tables as they are.
 */
package ll.formwork.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavia.yqjf.R;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Creates the tables from the statements in res/raw/sql, separated by semicolons.
 */
public class DbHelper extends SQLiteOpenHelper {

	private final Context context;

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		InputStream in = context.getResources().openRawResource(R.raw.sql);
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
		while (scanner.hasNext()) {
			String statement = scanner.next().trim();
			// A trailing semicolon, or blank text between two of them, leaves an empty piece,
			// which is skipped rather than executed.
			if (!statement.equals("")) {
				db.execSQL(statement);
			}
		}
		scanner.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
