package ru.weldalix.core.client.common;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.google.gwt.user.client.rpc.AsyncCallback;

import net.customware.gwt.dispatch.client.DispatchAsync;
import ru.weldalix.common.client.utils.CallbackDecorator;
import ru.weldalix.core.shared.criteria.DtoCriteria;
import ru.weldalix.core.shared.dispatch.GetDtObjectListAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectListResponse;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Stand-in of the host platform: reads objects from the server.
 */
@Singleton
public class ObjectService
{
    @Inject
    private DispatchAsync dispatch;

    public void listObjects(DtoCriteria criteria, AsyncCallback<List<DtObject>> callback)
    {
        dispatch.execute(new GetDtObjectListAction(criteria),
                new CallbackDecorator<GetDtObjectListResponse, List<DtObject>>(callback)
                {
                    @Override
                    public List<DtObject> apply(GetDtObjectListResponse from)
                    {
                        return from.getObjects();
                    }
                });
    }
}
