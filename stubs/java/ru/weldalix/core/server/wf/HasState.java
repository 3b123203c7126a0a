package ru.weldalix.core.server.wf;

import java.util.Date;

/**
 * Stand-in of the host platform: an object with a workflow state.
 */
public interface HasState
{
    String getState();

    void setState(String state);

    void setStateStartTime(Date stateStartTime);
}
