/*
 * Produces one of four values by selector. Selector 0 gives a d1_2 for the TappedScheduleReminders
 * singleton, and selector 1 SQLiteDatabase's getThreadSession method, looked up by reflection and
 * made accessible. Selector 2 gives the SelectedView serializer, and anything else an e_2 wrapping
 * y1_2.a.
 */
package app.schedule.coroutines;

import android.database.sqlite.SQLiteDatabase;

import com.allevan.event.schedule.ScheduleLayoutData;
import com.allevan.event.schedule.content.ContentScheduleItem;
import com.allevan.event.schedule.viewmodel.ScheduleAction$User$TappedScheduleReminders;
import com.allevan.event.schedule.viewmodel.SelectedView;

import iz.d1_2;
import iz.e_2;
import iz.y1_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public final class ScheduleReminderSerializerProvider implements tv.a_2 {
    public final int selector;

    public ScheduleReminderSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return new d1_2<>("com.allevan.event.schedule.viewmodel.ScheduleAction.User.TappedScheduleReminders", ScheduleAction$User$TappedScheduleReminders.INSTANCE, new Annotation[0]);
            case 1:
                // Starts as null, so if the lookup or setAccessible throws, selector 1 returns
                // null instead of propagating the error.
                Method method = null;
                try {
                    // A null parameter-type argument asks for the no-argument method.
                    // getDeclaredMethod also finds non-public methods, and setAccessible then
                    // allows calling it.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable ignored) {
                }
                return method;
            case 2:
                ScheduleLayoutData.Companion companion = ScheduleLayoutData.Companion;
                return SelectedView.Companion.serializer();
            default:
                ContentScheduleItem.Companion companion2 = ContentScheduleItem.Companion;
                return new e_2<>(y1_2.a);
        }
    }
}
