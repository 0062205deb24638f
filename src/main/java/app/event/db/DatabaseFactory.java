/*
 * Supplier that builds a ScheduleSqlDao over the event database it was given.
 */
package app.event.db;

import app.schedule.db.ScheduleSqlDao;

import com.allevan.event.dao.EventDatabase_Impl;

public final class DatabaseFactory implements kotlin.jvm.functions.Function0 {
    public final EventDatabase_Impl database$delegate;

    public DatabaseFactory(EventDatabase_Impl database) {
        this.database$delegate = database;
    }

    @Override
    public final Object invoke() {
        int ignored = EventDatabase_Impl.$stable;
        // Each call constructs a new DAO over the same database instance. Nothing is cached here.
        return new ScheduleSqlDao(database$delegate);
    }
}
