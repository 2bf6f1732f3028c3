/*
 * Builds its remote data access object from the given URL and keeps it alongside the supplied
 * local one. It exposes three lock objects for callers to synchronize on. Of these, only
 * _loadBoardLock is final.
 */
package com.lanteto.domain.data;

import com.lanteto.data.models.Login;
import com.lanteto.data.sources.legacy.api.ApiConfig;

public class DataCollector
{
    private final LocalAPIDao _localApiDao;

    private final RemoteAPIDao _remoteApiDao;

    public Object _loadHomeDataItemsLock = new Object();
    public final Object _loadBoardLock = new Object();
    public Object _boardDescriptorsLock = new Object();


    public DataCollector(LocalAPIDao localAPIDao, String url)
    {
        _localApiDao = localAPIDao;
        _remoteApiDao = new RemoteAPIDao(url);
    }

    private void setApiEndpoints(Login login)
    {
        // Copies the environment currently held in ApiConfig into the login.
        login.setEnvironment(ApiConfig.getEnvironment());
    }
}
