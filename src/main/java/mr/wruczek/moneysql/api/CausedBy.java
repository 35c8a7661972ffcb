package mr.wruczek.moneysql.api;

/**
 * Why a MoneySQLUpdateEvent was fired.
 */
public enum CausedBy {
    /**
     * The economy balance listeners report EVENT.
     */
    COMMAND, AUTO_SCHEDULER, EVENT, PLUGIN_DISABLE
}
