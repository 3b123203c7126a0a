/*
 * Contract for chat sessions: a cased core business object with a responsible, a workflow state
 * and folders, plus its closing date.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import java.util.Date;

import ru.weldalix.core.server.HasFolders;
import ru.weldalix.core.server.bo.ICasedCoreBO;
import ru.weldalix.core.server.wf.HasResponsible;
import ru.weldalix.core.server.wf.HasState;

public interface IChatSession extends ICasedCoreBO, HasResponsible, HasState, HasFolders
{
    Date getClosedDate();
}
