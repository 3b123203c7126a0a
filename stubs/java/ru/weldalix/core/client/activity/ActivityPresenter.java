package ru.weldalix.core.client.activity;

/**
 * Stand-in of the host platform: the presenter of a place's activity.
 */
public interface ActivityPresenter<P>
{
    void init(P place);

    /**
     * A warning to confirm before the place is left, or null
     */
    String mayStop();
}
