/*
 * Gives each list-widget request a new ListRemoteViewsFactory built from the request's intent.
 */
package com.zaltevik.shhomenote.Widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(this, intent);
    }
}
