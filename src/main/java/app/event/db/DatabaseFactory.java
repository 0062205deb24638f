package app.event.db;

import app.schedule.db.ScheduleSqlDao;

import com.allevan.event.dao.EventDatabase_Impl;

public final class DatabaseFactory implements tv.a_2 {
    public final EventDatabase_Impl database$delegate;

    public DatabaseFactory(EventDatabase_Impl database) {
        this.database$delegate = database;
    }

    @Override
    public final Object invoke() {
        int ignored = EventDatabase_Impl.s;
        return new ScheduleSqlDao(database$delegate);
    }
}
