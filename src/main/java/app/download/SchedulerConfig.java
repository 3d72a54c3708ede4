/*
 * Empty type; ThreadSafeEventBus takes one as its constructor argument.
 */
package app.download;

public class SchedulerConfig {
}
