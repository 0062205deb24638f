package app.schedule.collectors;

/**
 * Runs the wrapped ScheduleRefreshAction only when the condition fixed at construction is true;
 * otherwise run does nothing.
 */
public final class ConditionalAction implements Runnable {
    public final boolean condition;
    public final ScheduleRefreshAction action;

    public ConditionalAction(boolean condition, ScheduleRefreshAction action) {
        this.condition = condition;
        this.action = action;
    }

    @Override
    public final void run() {
        if (condition) action.invoke();
    }
}
