/*
 * Wraps ORMLite's SQLite open helper for the database file oneheart_b_database at schema version
 * 14, and shares one instance obtained through OpenHelperManager. The static registeredTables
 * list, filled by initTables or registerTables, drives table creation in onCreate and bulk
 * clearing in clearAllTableData. DAOs are cached in daoCache. Apart from getDao and getConnection,
 * the methods log SQLExceptions and return normally, so callers cannot see those failures.
 */
package com.zalvedex.oneheartb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.AppInstallNotice;
import com.zalvedex.oneheartb.bean.DateRecord;
import com.zalvedex.oneheartb.bean.DisconnectBean;
import com.zalvedex.oneheartb.bean.EventLog;
import com.zalvedex.oneheartb.bean.Feature;
import com.zalvedex.oneheartb.bean.FilterApp;
import com.zalvedex.oneheartb.bean.FilterDeviceApp;
import com.zalvedex.oneheartb.bean.StopSoftwareService;
import com.zalvedex.oneheartb.bean.UserASccodeDate;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.bean.UserBLimitMode;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.bean.UserBLog;
import com.zalvedex.oneheartb.bean.UserBLogInfo;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.bean.UserBRuleMode;
import com.zalvedex.oneheartb.bean.UserBTempTime;
import com.zalvedex.oneheartb.bean.UserVersion;
import com.zalvedex.oneheartb.utils.L;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Passed to the superclass as the database file name, not as a table name.
	 */
	private static final String TABLE_NAME = "oneheart_b_database";

	private static final String logTag = DatabaseHelper.class.getSimpleName();

	/**
	 * Filled lazily by getDao and keyed by getSimpleName, so the package is not part of the key.
	 */
	private Map<String, Dao> daoCache = new HashMap<>();

	private static DatabaseHelper instance;

	/**
	 * Static, so it outlives any one helper; adds never check for duplicates, which only repeats
	 * idempotent create or clear calls.
	 */
	private static List<Class<? extends BaseEntity>> registeredTables = new ArrayList<>();

	@Deprecated
	public DatabaseHelper(Context context) {
		// Version 14 makes onUpgrade run for databases created at a lower version; getHelper
		// leaves construction to OpenHelperManager.
		super(context, TABLE_NAME, null, 14);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		// The helper keeps the context it is built with, so converting first avoids holding an
		// Activity for the life of the process.
		context = context.getApplicationContext();
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null)
					instance = OpenHelperManager.getHelper(context,                                      DatabaseHelper.class);
			}
		}
		return instance;
	}

	public synchronized static DatabaseHelper getInstance(Context ctx) {
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null)
					instance = OpenHelperManager.getHelper(ctx, DatabaseHelper.class);
			}
		}
		return instance;
	}

	/**
	 * Classes added here make the list non-empty, so clearAllTableData then clears only them
	 * instead of filling the list from initTables.
	 */
	public static void registerTables(Class<? extends BaseEntity> table) {
		registeredTables.add(table);
	}

	public void clearAllTableData() {
		L.d(logTag, "------START-----");
		try {
			// Empty when onCreate has not run in this process, for example when the database file
			// already existed.
			if(registeredTables == null || registeredTables.size() == 0)
				initTables();
			// A SQLException on any table ends the loop, so the tables after it stay uncleared.
			for(Class c : registeredTables) {
				int deleteNum = TableUtils.clearTable(getConnectionSource(), c);
				L.d(logTag,  c.getSimpleName() + " DELETE NUMBER:" + deleteNum);

			}
		} catch (SQLException e) {
			Log.e(logTag, "Unable to clear table", e);
		}
		L.d(logTag, "------end-------");
	}

	public void clearTableData(Class<? extends BaseEntity> clazz) {
		try {
			TableUtils.clearTable(getConnectionSource(), clazz);
		} catch (SQLException e) {
			Log.e(logTag, "Unable to clear table data for -->" + clazz.getSimpleName(), e);
		}
	}

	@Override
	public void close() {
		super.close();

		for (String key : daoCache.keySet()) {
			Dao dao = daoCache.get(key);
			dao = null;
		}
	}

	public void closeConnection(DatabaseConnection conn) {
		try {
			// Null or already closed connections are skipped.
			if (conn != null && !conn.isClosed())
				conn.close();
		} catch (SQLException e) {
			Log.e(logTag, "关闭数据库失败，原因：" + e.getMessage());
		}
	}

	public void commit(DatabaseConnection conn, Savepoint savepoint) {
		try {
			// A failed commit is only logged, and the caller gets no signal.
			conn.commit(savepoint);
		} catch (SQLException e) {
			Log.e(logTag, "提交事务失败，原因：" + e.getMessage());
		}
	}

	public void createTable(Class<? extends BaseEntity> clazz) {
		try {
			TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
		} catch (SQLException e) {
			Log.e(logTag, "Unable to create table-->" + clazz.getSimpleName(), e);
		}
	}

	public void dropTable(Class<? extends BaseEntity> clazz) {
		try {
			// Passing true makes ORMLite ignore errors from the drop itself, such as a missing
			// table.
			TableUtils.dropTable(getConnectionSource(), clazz, true);
		} catch (SQLException e) {
			Log.e(logTag, "Unable to drop tables-->" + clazz.getSimpleName(), e);
		}
	}

	public DatabaseConnection getConnection() throws SQLException {
		// While open, the connection source's read-write connection is used; otherwise opening the
		// writable database may run onCreate or onUpgrade first.
		if(isOpen())
			return getConnectionSource().getReadWriteConnection();
		else
			return new AndroidDatabaseConnection(getWritableDatabase(), true);
	}

	@Override
	public synchronized <D extends Dao<T, ?>, T> D getDao(Class<T> type) throws SQLException {
		Dao dao = null;
		try {
			String className = type.getSimpleName();
			// On a miss, super.getDao builds the DAO, which is then cached; synchronization keeps
			// first calls from racing on the HashMap.
			if (daoCache.containsKey(className))
				dao = daoCache.get(className);
			if (dao == null) {
				dao = super.getDao(type);
				daoCache.put(className, dao);
			}
		} catch (SQLException e) {
			Log.e(logTag, "Unable to getDao", e);
			throw e;
		}
		return (D) dao;
	}

	/**
	 * Appends 20 entity classes each time it runs.
	 */
	public void initTables() {
		registeredTables.add(Admin.class);
		registeredTables.add(UserBApp.class);
		registeredTables.add(UserBLimitTime.class);
		registeredTables.add(UserBRule.class);
		registeredTables.add(UserBAvailableId.class);
		registeredTables.add(AppInstallNotice.class);
		registeredTables.add(EventLog.class);
		registeredTables.add(UserBLogInfo.class);
		registeredTables.add(UserBLog.class);
		registeredTables.add(DisconnectBean.class);
		registeredTables.add(UserBTempTime.class);
		registeredTables.add(UserBLimitMode.class);
		registeredTables.add(UserBRuleMode.class);
		registeredTables.add(DateRecord.class);
		registeredTables.add(StopSoftwareService.class);
		registeredTables.add(UserASccodeDate.class);
		registeredTables.add(UserVersion.class);
		registeredTables.add(FilterApp.class);
		registeredTables.add(FilterDeviceApp.class);
		registeredTables.add(Feature.class);


	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		initTables();

		try {
			// Creation stops at the first SQLException and is only logged, so the remaining tables
			// are left missing.
			for(Class clazz:registeredTables) {
				TableUtils.createTableIfNotExists(connectionSource, clazz);
			}
		} catch (SQLException e) {
			Log.e(logTag, "Unable to create datbases", e);

		}
	}


	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Any upgrade, such as 13 to 14, only ensures the UserASccodeDate table exists; other
		// tables keep their old schema.
		if (oldVersion < newVersion) {
			try {
				TableUtils.createTableIfNotExists(connectionSource, UserASccodeDate.class);
			} catch (Exception e) {
				Log.e(logTag, "Unable to upgrade database from version " + oldVersion + " to new "
						+ newVersion, e);
			}
		}
	}

	public void releaseAll() {

		// Releases the single acquisition made by getHelper or getInstance and clears the field,
		// so the next call acquires a fresh helper.
		if (instance != null) {
			OpenHelperManager.releaseHelper();
			instance = null;
		}

	}

	public void rollback(DatabaseConnection conn, Savepoint savepoint) {
		try {
			conn.rollback(savepoint);
		} catch (SQLException e) {
			Log.e(logTag, "回滚事务失败，原因：" + e.getMessage());
		}
	}

}
